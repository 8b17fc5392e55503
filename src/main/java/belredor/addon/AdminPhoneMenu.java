/*
 * A one-row chest menu used as a control panel: nine display slots show the current
 * AdminPhoneState flags as coloured dye items, and clicking a dye flips the matching flag. Every
 * click that changes a flag rebuilds all nine slots from the shared state, then messages the
 * player with the new value. Permission level 2 is checked on each click and in stillValid, so a
 * player who loses it is closed out.
 */
package belredor.addon;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class AdminPhoneMenu extends ChestMenu {
    /**
     * Must match the one row given to the ChestMenu constructor: container slots are ids 0–8 and
     * the player's inventory slots start at 9.
     */
    private static final int CONTROL_SLOTS = 9;
    private static final int MAX_STATS_SLOT = 2;
    private static final int SHINY_SLOT = 4;
    private static final int EVOLUTION_DEX_SLOT = 6;
    private static final int CATCH_MODE_SLOT = 8;

    private final SimpleContainer controls;

    public AdminPhoneMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(CONTROL_SLOTS));
    }

    private AdminPhoneMenu(int containerId, Inventory inventory, SimpleContainer controls) {
        // GENERIC_9x1 with one row gives exactly CONTROL_SLOTS container slots. refreshDisplay
        // runs only after the field is set, since it writes through controls.
        super(MenuType.GENERIC_9x1, containerId, inventory, controls, 1);
        this.controls = controls;
        refreshDisplay();
    }

    private void refreshDisplay() {
        for (int i = 0; i < CONTROL_SLOTS; i++) {
            // Every slot is first filled with a gray pane, then six are overwritten, so slots 3, 5
            // and 7 stay as panes.
            controls.setItem(i, new ItemStack(Items.GRAY_STAINED_GLASS_PANE));
        }
        setToggle(MAX_STATS_SLOT, AdminPhoneState.isMaxStats(), "Max Stats: ENABLED");
        setToggle(SHINY_SLOT, AdminPhoneState.isForcedShiny(), "Forced Shiny: ENABLED");
        setToggle(EVOLUTION_DEX_SLOT, AdminPhoneState.isEvolutionDex(), "Evolution-Line Pokédex: ENABLED");
        setCatchToggle();
        setToggle(0, AdminPhoneState.isMaxLevel(), "Max Level: ENABLED");
        setSpecialToggle();
        controls.setChanged();
    }

    /**
     * Lime means enabled and red means disabled. The disabled name is made by swapping ": ENABLED"
     * for ": DISABLED".
     */
    private void setToggle(int slot, boolean enabled, String label) {
        // The label must contain ": ENABLED" exactly, or replace finds nothing and the disabled
        // name equals the label. For example, "Max Stats: ENABLED" becomes "Max Stats: DISABLED".
        ItemStack stack = new ItemStack(enabled ? Items.LIME_DYE : Items.RED_DYE);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(enabled
                ? label
                : label.replace(": ENABLED", ": DISABLED")));
        controls.setItem(slot, stack);
    }

    private void setSpecialToggle() {
        boolean enabled = AdminPhoneState.isSpecialCatch();
        ItemStack stack = new ItemStack(enabled ? Items.LIME_DYE : Items.RED_DYE);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(enabled ? "Special Capture: ENABLED" : "Special Capture: DISABLED"));
        controls.setItem(1, stack);
    }

    private void setCatchToggle() {
        boolean enabled = AdminPhoneState.isGuaranteedCatch();
        // Unlike the other toggles, the off state is orange and is labelled as the Quick Ball mode
        // rather than as disabled.
        ItemStack stack = new ItemStack(enabled ? Items.LIME_DYE : Items.ORANGE_DYE);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(enabled ? "Catch Mode: 100% Guaranteed" : "Catch Mode: Quick Ball"));
        controls.setItem(CATCH_MODE_SLOT, stack);
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Slots 1 and 0 are handled before the range check. Without permission they fall through
        // to it and are passed to super.clicked like any other slot.
        if (slotId == 1 && player.hasPermissions(2)) {
            boolean enabled = AdminPhoneState.toggleSpecialCatch();
            refreshDisplay();
            player.sendSystemMessage(Component.literal(enabled ? "Dark Ball special capture: ENABLED" : "Dark Ball special capture: DISABLED"));
            return;
        }

        if (slotId == 0 && player.hasPermissions(2)) {
            boolean enabled = AdminPhoneState.toggleMaxLevel();
            refreshDisplay();
            player.sendSystemMessage(Component.literal(enabled ? "Dark Ball max level: ENABLED" : "Dark Ball max level: DISABLED"));
            return;
        }

        // Negative ids and ids 9 and up (player inventory) take the normal chest behaviour. So do
        // control slots when the player lacks permission.
        if (slotId < 0 || slotId >= CONTROL_SLOTS || !player.hasPermissions(2)) {
            super.clicked(slotId, button, clickType, player);
            return;
        }

        // From here slotId is 2–8 and the player is permitted. Slots 3, 5 and 7 match no branch,
        // so a click there does nothing.
        if (slotId == MAX_STATS_SLOT) {
            boolean enabled = AdminPhoneState.toggleMaxStats();
            refreshDisplay();
            player.sendSystemMessage(Component.literal("Max Stats: " + (enabled ? "ENABLED" : "DISABLED")));
            return;
        }

        if (slotId == SHINY_SLOT) {
            boolean enabled = AdminPhoneState.toggleForcedShiny();
            refreshDisplay();
            player.sendSystemMessage(Component.literal("Forced Shiny: " + (enabled ? "ENABLED" : "DISABLED")));
            return;
        }

        if (slotId == EVOLUTION_DEX_SLOT) {
            boolean enabled = AdminPhoneState.toggleEvolutionDex();
            refreshDisplay();
            player.sendSystemMessage(Component.literal("Evolution-Line Pokédex: " + (enabled ? "ENABLED" : "DISABLED")));
            return;
        }

        if (slotId == CATCH_MODE_SLOT) {
            boolean enabled = AdminPhoneState.toggleGuaranteedCatch();
            refreshDisplay();
            player.sendSystemMessage(Component.literal(enabled ? "Dark Ball catch mode: 100% GUARANTEED" : "Dark Ball catch mode: QUICK BALL"));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing: the display items cannot be pulled into the inventory, and
        // an inventory stack cannot merge into a control slot, where refreshDisplay would destroy it.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Once the player drops below level 2, this returns false and the menu stops being valid.
        return player.hasPermissions(2);
    }
}
