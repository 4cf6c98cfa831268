// Stand-in for Minecraft's RandomSource (not served by any registry here).
package net.minecraft.util;

import java.util.SplittableRandom;

public interface RandomSource {
    /** nextInt(bound) */
    int m_188503_(int bound);

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        // The same seed gives other numbers than Minecraft's own generator.
        SplittableRandom random = new SplittableRandom(seed);
        return random::nextInt;
    }
}
