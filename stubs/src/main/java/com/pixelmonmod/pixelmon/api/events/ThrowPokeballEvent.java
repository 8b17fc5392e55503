// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.events;

import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBall;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted before a ball is thrown; cancelling it stops the throw. */
public class ThrowPokeballEvent extends Event implements ICancellableEvent {
    public final boolean usedInBattle;
    public final PokeBall type;

    public ThrowPokeballEvent(PokeBall type, boolean usedInBattle) {
        this.type = type;
        this.usedInBattle = usedInBattle;
    }
}
