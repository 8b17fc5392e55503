// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** A player with a permission level, what it holds, and the messages it was shown. */
public class Player extends LivingEntity {
    private final int permissionLevel;
    private final Inventory inventory = new Inventory();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final List<Component> messages = new ArrayList<>();

    public Player(int permissionLevel) {
        super(UUID.randomUUID());
        this.permissionLevel = permissionLevel;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    /**
     * The overlay flag is ignored and both kinds land in one list, while Minecraft shows overlay
     * text on the action bar.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        messages.add(message);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public List<Component> getMessages() {
        return messages;
    }
}
