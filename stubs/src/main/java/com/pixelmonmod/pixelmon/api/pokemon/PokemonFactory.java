// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;

public final class PokemonFactory {
    private PokemonFactory() {
    }

    public static Pokemon create(Species species) {
        return new Pokemon(species);
    }
}
