// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A chest screen over a container of rows × 9 slots, followed by the player's inventory slots. */
public class ChestMenu {
    private final Inventory inventory;
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType type, int containerId, Inventory inventory, Container container, int rows) {
        this.inventory = inventory;
        this.container = container;
        this.rows = rows;
    }

    public Container getContainer() {
        return container;
    }

    /** Picking up and placing stacks with the cursor is not modelled: a plain click moves nothing. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
    }

    /**
     * A shift-click takes the whole stack out of a chest slot and returns it. On one of the
     * player's inventory slots, which follow the chest's slots, it merges the stack into the
     * chest's stacks of the same item and components, up to 64 each, and returns a copy of what
     * the slot held if any of it moved.
     */
    public ItemStack quickMoveStack(Player player, int index) {
        int chestSlots = rows * 9;
        if (index < 0 || index >= chestSlots + Inventory.SIZE) {
            return ItemStack.EMPTY;
        }
        if (index >= chestSlots) {
            ItemStack stack = inventory.getItem(index - chestSlots);
            ItemStack before = stack.copy();
            for (int slot = 0; slot < chestSlots && !stack.isEmpty(); slot++) {
                ItemStack there = container.getItem(slot);
                if (!there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                    int moved = Math.min(stack.getCount(), Math.max(0, 64 - there.getCount()));
                    there.grow(moved);
                    stack.shrink(moved);
                }
            }
            return stack.getCount() == before.getCount() ? ItemStack.EMPTY : before;
        }
        ItemStack stack = container.getItem(index);
        container.setItem(index, ItemStack.EMPTY);
        return stack;
    }

    public boolean stillValid(Player player) {
        return true;
    }
}
