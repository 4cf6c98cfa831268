// Stand-in for Forge's BuildCreativeModeTabContentsEvent (not served by any registry here).
package net.minecraftforge.event;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's event, this gives only the entries, with no getTab, getTabKey or accept.
 */
public class BuildCreativeModeTabContentsEvent extends Event {
    private final MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries;

    public BuildCreativeModeTabContentsEvent(MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries) {
        this.entries = entries;
    }

    public MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> getEntries() {
        return entries;
    }
}
