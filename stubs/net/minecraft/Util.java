// Stand-in for Minecraft's Util (not served by any registry here).
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

public final class Util {
    private Util() {}

    /** makeDescriptionId, e.g. biome.minecraft.plains */
    public static String m_137492_(String type, ResourceLocation id) {
        // A null id throws here; Minecraft returns the type plus ".unregistered_sadface".
        return type + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
}
