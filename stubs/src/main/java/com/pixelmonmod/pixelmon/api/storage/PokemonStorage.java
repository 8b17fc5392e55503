// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.storage;

/** Where a Pokémon is kept (a party or a PC); only its type is needed here. */
public class PokemonStorage {
}
