// Stand-in for Minecraft's Climate (not served by any registry here): two climate axes, nearest-point search.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;

import java.util.List;

public final class Climate {
    private Climate() {}

    /**
     * Real parameter points hold ranges on six climate axes plus an offset; here a point is two
     * values with a squared Euclidean distance.
     */
    public record ParameterPoint(long temperature, long humidity) {
        long distance(TargetPoint target) {
            long t = temperature - target.temperature();
            long h = humidity - target.humidity();
            return t * t + h * h;
        }
    }

    public record TargetPoint(long temperature, long humidity) {}

    /** Climate noise: a repeatable target point for every quart position. */
    public record Sampler(long seed) {
        public TargetPoint sample(int x, int y, int z) {
            // Noise from sine and cosine of x and z, ignoring y; the real sampler evaluates
            // density functions.
            return new TargetPoint(Math.round(10000 * Math.sin((x + seed) / 23.0)),
                    Math.round(10000 * Math.cos((z - seed) / 29.0)));
        }
    }

    public interface DistanceMetric<T> {
        long distance(ParameterPoint point, TargetPoint target);
    }

    public static final class ParameterList<T> {
        private final List<Pair<ParameterPoint, T>> values;
        private final RTree<T> index;

        public ParameterList(List<Pair<ParameterPoint, T>> values) {
            this.values = List.copyOf(values);
            this.index = new RTree<>(this.values);
        }

        /** values */
        public List<Pair<ParameterPoint, T>> m_186850_() {
            return values;
        }

        public T findValue(TargetPoint target) {
            return index.search(target, ParameterPoint::distance);
        }
    }

    /**
     * Scans every leaf instead of walking a tree; ties keep the first leaf, and an empty list
     * gives null where the real tree refuses to build.
     */
    static final class RTree<T> {
        private final List<Pair<ParameterPoint, T>> leaves;

        RTree(List<Pair<ParameterPoint, T>> leaves) {
            this.leaves = leaves;
        }

        /** The value of the parameter point nearest to the target. */
        T search(TargetPoint target, DistanceMetric<T> metric) {
            Pair<ParameterPoint, T> best = null;
            long bestDistance = Long.MAX_VALUE;
            for (Pair<ParameterPoint, T> leaf : leaves) {
                long d = metric.distance(leaf.getFirst(), target);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = leaf;
                }
            }
            return best == null ? null : best.getSecond();
        }
    }
}
