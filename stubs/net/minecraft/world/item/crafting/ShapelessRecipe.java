// Stand-in for Minecraft's ShapelessRecipe (not served by any registry here).
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public record ShapelessRecipe(RecipeType<?> getType, ItemStack result) implements Recipe<Object> {
    @Override
    public ItemStack m_8043_(RegistryAccess registries) {
        return result;
    }
}
