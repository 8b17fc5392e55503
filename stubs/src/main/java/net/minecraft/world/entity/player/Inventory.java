// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.world.entity.player;

/** The player's inventory; its slots are not modelled. */
public class Inventory {
}
