// Stand-in for Minecraft's FeatureFlagSet (not served by any registry here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet();
}
