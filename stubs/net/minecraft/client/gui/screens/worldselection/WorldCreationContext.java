// Stand-in for Minecraft's WorldCreationContext (not served by any registry here).
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.core.RegistryAccess;

public class WorldCreationContext {
    private final RegistryAccess.Frozen registries;

    public WorldCreationContext(RegistryAccess.Frozen registries) {
        this.registries = registries;
    }

    /** worldgenLoadContext */
    public RegistryAccess.Frozen m_246480_() {
        return registries;
    }
}
