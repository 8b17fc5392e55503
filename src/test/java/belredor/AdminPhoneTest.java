/*
 * Tests the Admin Phone: using it opens a chest menu of six toggles for a permission-level-2
 * player and refuses level-1 players, and clicks in that menu flip the shared AdminPhoneState
 * settings. Index i in TOGGLE_SLOTS, SETTINGS and the four name and message arrays always refers
 * to the same toggle, so slot 8 pairs with the guaranteed-catch setting. Every toggle starts
 * enabled. ModTestBase switches them all back on after each test, which lets each test start from
 * the all-enabled menu.
 */
package belredor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import belredor.addon.AdminPhoneMenu;
import belredor.addon.AdminPhoneState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class AdminPhoneTest extends ModTestBase {
    /**
     * The gaps at slots 3, 5 and 7 hold grey glass panes, which assertShows checks and which
     * clicks must ignore.
     */
    private static final int[] TOGGLE_SLOTS = {0, 1, 2, 4, 6, 8};
    /**
     * These read the static toggle state directly, so assertShows can check the stored setting as
     * well as the dye shown in the menu.
     */
    private static final List<BooleanSupplier> SETTINGS = List.of(AdminPhoneState::isMaxLevel, AdminPhoneState::isSpecialCatch,
            AdminPhoneState::isMaxStats, AdminPhoneState::isForcedShiny, AdminPhoneState::isEvolutionDex, AdminPhoneState::isGuaranteedCatch);
    private static final String[] ENABLED_NAMES = {"Max Level: ENABLED", "Special Capture: ENABLED", "Max Stats: ENABLED",
            "Forced Shiny: ENABLED", "Evolution-Line Pokédex: ENABLED", "Catch Mode: 100% Guaranteed"};
    private static final String[] DISABLED_NAMES = {"Max Level: DISABLED", "Special Capture: DISABLED", "Max Stats: DISABLED",
            "Forced Shiny: DISABLED", "Evolution-Line Pokédex: DISABLED", "Catch Mode: Quick Ball"};
    private static final String[] ENABLED_MESSAGES = {"Dark Ball max level: ENABLED", "Dark Ball special capture: ENABLED",
            "Max Stats: ENABLED", "Forced Shiny: ENABLED", "Evolution-Line Pokédex: ENABLED", "Dark Ball catch mode: 100% GUARANTEED"};
    private static final String[] DISABLED_MESSAGES = {"Dark Ball max level: DISABLED", "Dark Ball special capture: DISABLED",
            "Max Stats: DISABLED", "Forced Shiny: DISABLED", "Evolution-Line Pokédex: DISABLED", "Dark Ball catch mode: QUICK BALL"};

    /**
     * Looked up by id after ModTestBase has loaded the mod, so the registered item is the one
     * under test.
     */
    private final Item phone = BuiltInRegistries.ITEM.get(id("admin_phone"));
    /**
     * With level 2 this player is accepted by the phone. The same constructor with 1 is refused in
     * the tests below.
     */
    private final ServerPlayer operator = new ServerPlayer(new Level(false), 2);

    /**
     * Item.use reads the stack in the given hand, so a fresh phone is placed there first.
     */
    private InteractionResult use(Player player, Level level) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(phone));
        return phone.use(level, player, InteractionHand.MAIN_HAND).getResult();
    }

    @Test
    void anOperatorOpensTheMenuAndOthersAreRefused() {
        // On the server level an operator gets CONSUME and the menu opens with the device title.
        assertEquals(InteractionResult.CONSUME, use(operator, operator.level));
        assertEquals("Dark Ball Admin Device", operator.getMenuTitle().getString());
        assertInstanceOf(AdminPhoneMenu.class, operator.getContainerMenu());
        // On a client level the operator's use reports SUCCESS instead.
        assertEquals(InteractionResult.SUCCESS, use(new Player(2), new Level(true)));

        ServerPlayer player = new ServerPlayer(new Level(false), 1);
        // A level-1 player on the server is refused silently, with no menu and no message. The
        // refusal message appears only in the client case below.
        assertEquals(InteractionResult.FAIL, use(player, player.level));
        assertNull(player.getContainerMenu());
        assertEquals(List.of(), player.getMessages());
        Player clientPlayer = new Player(1);
        assertEquals(InteractionResult.FAIL, use(clientPlayer, new Level(true)));
        assertEquals("You must be an administrator to use this device.", clientPlayer.getMessages().get(0).getString());
    }

    @Test
    void operatorClicksFlipTheTogglesAndOtherClicksDoNot() {
        use(operator, operator.level);
        ChestMenu menu = operator.getContainerMenu();
        assertShows(menu, true);
        // A level-1 player clicking all nine slots must change nothing, because the menu acts only
        // on clicks by an operator.
        ServerPlayer player = new ServerPlayer(operator.level, 1);
        for (int slot = 0; slot < 9; slot++) {
            menu.clicked(slot, 0, ClickType.PICKUP, player);
        }
        assertShows(menu, true);
        // Pane clicks by the operator post no message.
        for (int pane : new int[]{3, 5, 7}) {
            menu.clicked(pane, 0, ClickType.PICKUP, operator);
        }
        assertEquals(List.of(), operator.getMessages());

        // The first pass turns every toggle off, and each click posts that toggle's DISABLED
        // message.
        for (int i = 0; i < TOGGLE_SLOTS.length; i++) {
            menu.clicked(TOGGLE_SLOTS[i], 0, ClickType.PICKUP, operator);
            assertEquals(DISABLED_MESSAGES[i], last(operator.getMessages()));
        }
        assertShows(menu, false);
        // Reopening the phone builds a new menu from the stored state, so it shows all toggles off
        // until the second pass turns them back on.
        use(operator, operator.level);
        menu = operator.getContainerMenu();
        assertShows(menu, false);
        for (int i = 0; i < TOGGLE_SLOTS.length; i++) {
            menu.clicked(TOGGLE_SLOTS[i], 0, ClickType.PICKUP, operator);
            assertEquals(ENABLED_MESSAGES[i], last(operator.getMessages()));
        }
        assertShows(menu, true);

        // Shift-clicking moves nothing, and the dye stays in its slot.
        assertSame(ItemStack.EMPTY, menu.quickMoveStack(operator, 0));
        assertSame(Items.LIME_DYE, menu.getContainer().getItem(0).getItem());
        assertTrue(menu.stillValid(operator));
        // The menu stays valid only for an operator.
        assertFalse(menu.stillValid(player));
    }

    /** Each toggle's setting, dye and name, and the grey panes between them. */
    private static void assertShows(ChestMenu menu, boolean enabled) {
        for (int i = 0; i < TOGGLE_SLOTS.length; i++) {
            ItemStack stack = menu.getContainer().getItem(TOGGLE_SLOTS[i]);
            // An off toggle shows red dye, except slot 8, whose off state is Quick Ball mode and
            // shows orange.
            Item off = TOGGLE_SLOTS[i] == 8 ? Items.ORANGE_DYE : Items.RED_DYE;
            assertEquals(enabled, SETTINGS.get(i).getAsBoolean());
            assertSame(enabled ? Items.LIME_DYE : off, stack.getItem());
            assertEquals(enabled ? ENABLED_NAMES[i] : DISABLED_NAMES[i], stack.get(DataComponents.CUSTOM_NAME).getString());
        }
        for (int pane : new int[]{3, 5, 7}) {
            assertSame(Items.GRAY_STAINED_GLASS_PANE, menu.getContainer().getItem(pane).getItem());
        }
    }

    /**
     * Returns the newest message. The list must not be empty.
     */
    private static String last(List<Component> messages) {
        return messages.get(messages.size() - 1).getString();
    }
}
