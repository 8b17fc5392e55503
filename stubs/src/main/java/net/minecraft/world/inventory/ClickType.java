// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE }
