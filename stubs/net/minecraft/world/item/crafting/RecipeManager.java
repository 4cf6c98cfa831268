// Stand-in for Minecraft's RecipeManager (not served by any registry here).
package net.minecraft.world.item.crafting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private Map<ResourceLocation, Recipe<?>> byName;
    private Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> recipes = new HashMap<>();

    public RecipeManager(Map<ResourceLocation, Recipe<?>> loaded) {
        byName = Map.copyOf(loaded);
        loaded.forEach((id, r) -> recipes.computeIfAbsent(r.getType(), t -> new HashMap<>()).put(id, r));
    }
}
