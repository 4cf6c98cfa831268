// Stand-in for Minecraft's ClientPacketListener (not served by any registry here).
package net.minecraft.client.multiplayer;

import net.minecraft.world.flag.FeatureFlagSet;

public class ClientPacketListener {
    /** enabledFeatures */
    public FeatureFlagSet m_247016_() {
        // Always vanilla flags; Minecraft's follows the server.
        return FeatureFlagSet.VANILLA;
    }
}
