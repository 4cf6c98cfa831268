// Stand-in for Minecraft's Biome (not served by any registry here).
package net.minecraft.world.level.biome;

public final class Biome {
    private final BiomeGenerationSettings generation;

    public Biome(BiomeGenerationSettings generation) {
        this.generation = generation;
    }

    /** getGenerationSettings */
    public BiomeGenerationSettings m_47536_() {
        return generation;
    }
}
