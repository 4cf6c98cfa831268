// Stand-in for Minecraft's RecipeManager (not served by any registry here).
package net.minecraft.world.item.crafting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    /** byName */
    private Map<ResourceLocation, Recipe<?>> f_199900_;
    /** recipes */
    private Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> f_44007_ = new HashMap<>();

    public RecipeManager(Map<ResourceLocation, Recipe<?>> loaded) {
        f_199900_ = Map.copyOf(loaded);
        loaded.forEach((id, r) -> f_44007_.computeIfAbsent(r.getType(), t -> new HashMap<>()).put(id, r));
    }
}
