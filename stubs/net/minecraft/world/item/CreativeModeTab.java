// Stand-in for Minecraft's CreativeModeTab (not served by any registry here).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTab {
    public enum TabVisibility { PARENT_AND_SEARCH_TABS }

    final BiPredicate<ResourceLocation, Boolean> shows;
    List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(BiPredicate<ResourceLocation, Boolean> shows) {
        this.shows = shows;
    }

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }
}
