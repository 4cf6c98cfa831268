// Stand-in for Minecraft's Inventory (not served by any registry here).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** 36 main slots, then 4 armour slots, then the offhand. */
public class Inventory {
    private final ItemStack[] slots = new ItemStack[41];

    public Inventory() {
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    /** getContainerSize */
    public int m_6643_() {
        return slots.length;
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        return slots[slot];
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        slots[slot] = stack;
    }

    /** Puts the stack into the first empty main slot. */
    public boolean add(ItemStack stack) {
        // Never merges into a matching stack, unlike Minecraft, which fills those first.
        for (int i = 0; i < 36; i++) {
            if (slots[i].m_41619_()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }
}
