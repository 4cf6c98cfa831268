/*
 * Maps an item, stack or block to its registry id and asks the config whether that id is
 * obliterated. Blocks are checked against the same list as items, so one entry covers both a block
 * and an item that share an id.
 */
package dev.garviria.disable;

import dev.garviria.config.GarviriaConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Decides whether an item, stack or block is on the obliterated list. Delegates to
 * {@link GarviriaConfig#isItemObliterated(ResourceLocation)}.
 */
public final class ObliterationSet {
    private ObliterationSet() {}

    public static boolean isObliterated(Item item) {
        if (item == null) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id != null && GarviriaConfig.isItemObliterated(id);
    }

    public static boolean isObliterated(ItemStack stack) {
        // A null stack, or one for which m_41619_ is true, counts as not obliterated before any
        // item lookup.
        return stack != null && !stack.m_41619_() && isObliterated(stack.m_41720_());
    }

    public static boolean isObliterated(Block block) {
        if (block == null) return false;
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id != null && GarviriaConfig.isItemObliterated(id);
    }
}
