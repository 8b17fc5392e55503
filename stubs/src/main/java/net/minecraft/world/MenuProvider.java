// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** What a player opens: a menu and its title. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
