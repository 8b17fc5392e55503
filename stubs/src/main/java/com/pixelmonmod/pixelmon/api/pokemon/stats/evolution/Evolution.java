// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.pokemon.stats.evolution;

import com.pixelmonmod.api.pokemon.PokemonSpecification;

/** One way a species evolves: into what the specification describes. */
public class Evolution {
    private final PokemonSpecification to;

    public Evolution(PokemonSpecification to) {
        this.to = to;
    }

    public PokemonSpecification to() {
        return to;
    }
}
