// Stand-in for Minecraft's Item (not served by any registry here).
package net.minecraft.world.item;

public class Item {}
