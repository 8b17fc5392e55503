// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.pokemon.boss;

public class BossTier {
    private final String name;

    public BossTier(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
