/*
 * Walks the entry map that the tab build event hands over and drops each stack that
 * ObliterationSet reports as obliterated, so the tab never receives it.
 */
package dev.garviria.client;

import dev.garviria.disable.ObliterationSet;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;

/** Keeps obliterated items out of the creative tabs while their contents are built. */
public final class CreativeTabStripper {
    private CreativeTabStripper() {
    }

    public static void onBuildContents(BuildCreativeModeTabContentsEvent event) {
        Iterator<Map.Entry<ItemStack, CreativeModeTab.TabVisibility>> it = event.getEntries().iterator();
        while (it.hasNext()) {
            if (ObliterationSet.isObliterated(it.next().getKey())) {
                // Removing through the iterator is the standard way to delete from a collection
                // mid-walk; calling remove on the map itself here would throw
                // ConcurrentModificationException.
                it.remove();
            }
        }
    }
}
