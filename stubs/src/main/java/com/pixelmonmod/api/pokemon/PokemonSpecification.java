// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonFactory;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;

/** Describes a Pokémon by its species. */
public class PokemonSpecification {
    private final Species species;

    public PokemonSpecification(Species species) {
        this.species = species;
    }

    public Pokemon create() {
        return PokemonFactory.create(species);
    }
}
