// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A chest screen over a container of rows × 9 slots; the player's inventory slots are not modelled. */
public class ChestMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType type, int containerId, Inventory inventory, Container container, int rows) {
        this.container = container;
        this.rows = rows;
    }

    public Container getContainer() {
        return container;
    }

    /** Picking up and placing stacks with the cursor is not modelled: a plain click moves nothing. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
    }

    /** A shift-click takes the whole stack out of a chest slot and returns it. */
    public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= rows * 9) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = container.getItem(index);
        container.setItem(index, ItemStack.EMPTY);
        return stack;
    }

    public boolean stillValid(Player player) {
        return true;
    }
}
