// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.items;

import java.util.Optional;

import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBall;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item that holds one kind of ball. */
public class PokeBallPart extends Item {
    private final PokeBall ball;

    public PokeBallPart(PokeBall ball) {
        super(new Item.Properties());
        this.ball = ball;
    }

    /** The ball that the stack holds, or empty for any other item. */
    public static Optional<PokeBall> getPokeBall(ItemStack stack) {
        return stack.getItem() instanceof PokeBallPart part ? Optional.of(part.ball) : Optional.empty();
    }
}
