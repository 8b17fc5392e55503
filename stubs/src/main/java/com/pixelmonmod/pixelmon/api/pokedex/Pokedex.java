// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.pokedex;

import java.util.LinkedHashSet;
import java.util.Set;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;

/** A player's Pokédex: the species recorded as caught. */
public class Pokedex {
    private final Set<Species> caught = new LinkedHashSet<>();

    public void setCaught(Pokemon pokemon, String reason) {
        caught.add(pokemon.getSpecies());
    }

    public Set<Species> getCaught() {
        return caught;
    }
}
