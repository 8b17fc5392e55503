// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.storage;

/** A Pokémon's place in its storage; only its type is needed here. */
public class StoragePosition {
}
