// Stand-in for Minecraft's CreativeModeTabs (not served by any registry here).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.ModList;

public final class CreativeModeTabs {
    private static final List<CreativeModeTab> TABS = List.of(
            new CreativeModeTab((id, op) -> !id.m_135815_().endsWith("_spawn_egg") && !isOpItem(id)),
            new CreativeModeTab((id, op) -> id.m_135815_().endsWith("_spawn_egg")),
            new CreativeModeTab((id, op) -> op && isOpItem(id)));

    private CreativeModeTabs() {}

    private static boolean isOpItem(ResourceLocation id) {
        return id.m_135815_().equals("command_block");
    }

    public static List<CreativeModeTab> allTabs() {
        return TABS;
    }

    /** tryRebuildTabContents: every tab is filled from the item registry, then the mods adjust it. */
    public static boolean m_269226_(FeatureFlagSet features, boolean hasPermissions, HolderLookup.Provider lookup) {
        for (CreativeModeTab tab : TABS) {
            MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries = new MutableHashedLinkedMap<>();
            for (ResourceLocation id : BuiltInRegistries.ITEM.m_6566_()) {
                if (tab.shows.test(id, hasPermissions)) {
                    entries.put(new ItemStack(BuiltInRegistries.ITEM.get(id), 1),
                            CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
                }
            }
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(entries);
            ModList.get().forEachModContainer((modId, mod) -> mod.getEventBus().post(event));
            List<ItemStack> items = new ArrayList<>();
            entries.forEach(e -> items.add(e.getKey()));
            tab.displayItems = items;
        }
        // Always rebuilds and returns true, ignoring features and lookup; the real method skips
        // the rebuild and returns false when those parameters are unchanged.
        return true;
    }
}
