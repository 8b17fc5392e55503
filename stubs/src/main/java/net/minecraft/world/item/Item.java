// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    /** Called on both sides when a player uses the item; a plain item does nothing. */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return new InteractionResultHolder<>(InteractionResult.PASS, player.getItemInHand(hand));
    }

    public boolean isFireResistant() {
        return properties.fireResistant;
    }

    public static class Properties {
        private boolean fireResistant;

        public Properties fireResistant() {
            fireResistant = true;
            return this;
        }
    }
}
