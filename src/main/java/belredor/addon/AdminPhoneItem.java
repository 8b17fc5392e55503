/*
 * Item that, on use, opens the admin control menu for players with permission level 2 or higher
 * and refuses everyone else.
 */
package belredor.addon;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class AdminPhoneItem extends Item {
    public AdminPhoneItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Level 2 is the same threshold the menu re-checks on each click and in stillValid.
        // Non-admins fail on both sides, but the hint appears only once, from the client, as an
        // action-bar message.
        if (!player.hasPermissions(2)) {
            if (level.isClientSide) {
                player.displayClientMessage(Component.literal("You must be an administrator to use this device."), true);
            }
            return InteractionResultHolder.fail(stack);
        }
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(new SimpleMenuProvider(
                (containerId, inventory, menuPlayer) -> new AdminPhoneMenu(containerId, inventory),
                Component.literal("Dark Ball Admin Device")
            ));
        }
        // Only permitted players reach this line. sidedSuccess gives success on the client and
        // consume on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
