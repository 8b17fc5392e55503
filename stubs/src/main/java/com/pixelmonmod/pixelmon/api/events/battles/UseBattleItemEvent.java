// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.events.battles;

import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a player uses a bag item on a battle participant; cancelling it stops the use. */
public class UseBattleItemEvent extends Event implements ICancellableEvent {
    private final BattleController.PlayerParticipant user;
    private final ItemStack stack;
    private final BattleController.Participant target;

    public UseBattleItemEvent(BattleController.PlayerParticipant user, ItemStack stack, BattleController.Participant target) {
        this.user = user;
        this.stack = stack;
        this.target = target;
    }

    public BattleController.PlayerParticipant getUser() {
        return user;
    }

    public ItemStack getStack() {
        return stack;
    }

    public BattleController.Participant getTarget() {
        return target;
    }
}
