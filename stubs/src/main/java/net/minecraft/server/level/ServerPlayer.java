// Stand-in for the host: Minecraft (and Pixelmon's Pokédex on the player) can't be had here.
package net.minecraft.server.level;

import com.pixelmonmod.pixelmon.api.pokedex.Pokedex;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;

/** A player on the server: keeps the menu it opened, with its title. */
public class ServerPlayer extends Player {
    public Level level;
    private final Pokedex pokedex = new Pokedex();
    private int nextContainerId = 1;
    private ChestMenu containerMenu;
    private Component menuTitle;

    public ServerPlayer(Level level, int permissionLevel) {
        super(permissionLevel);
        this.level = level;
    }

    public void openMenu(MenuProvider provider) {
        containerMenu = provider.createMenu(nextContainerId++, getInventory(), this);
        menuTitle = provider.getDisplayName();
    }

    public ChestMenu getContainerMenu() {
        return containerMenu;
    }

    public Component getMenuTitle() {
        return menuTitle;
    }

    public Pokedex getPokedexNow() {
        return pokedex;
    }
}
