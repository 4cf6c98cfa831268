// Stand-in for Minecraft's RecipeType (not served by any registry here).
package net.minecraft.world.item.crafting;

public record RecipeType<T extends Recipe<?>>(String id) {
    public static final RecipeType<ShapelessRecipe> CRAFTING = new RecipeType<>("crafting");
    /**
     * Typed for ShapelessRecipe here; Minecraft's smelting type is for SmeltingRecipe.
     */
    public static final RecipeType<ShapelessRecipe> SMELTING = new RecipeType<>("smelting");
}
