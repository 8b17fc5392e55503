// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.battles;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class BattleItemScanner {
    private BattleItemScanner() {
    }

    /** Takes one item of the stack that the player used in battle. */
    public static void consumeItem(ItemStack stack, ServerPlayer player) {
        stack.shrink(1);
    }
}
