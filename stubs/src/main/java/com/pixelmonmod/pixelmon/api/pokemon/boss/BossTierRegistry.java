// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.pokemon.boss;

import java.util.HashMap;
import java.util.Map;

/** The boss tiers by name; not_boss is the tier of an ordinary Pokémon. */
public final class BossTierRegistry {
    private static final Map<String, BossTier> TIERS = new HashMap<>();

    static {
        for (String name : new String[]{"not_boss", "legendary"}) {
            TIERS.put(name, new BossTier(name));
        }
    }

    public static final BossTier NOT_BOSS = TIERS.get("not_boss");

    private BossTierRegistry() {
    }

    public static BossTier getBossTierOrNotBoss(String name) {
        return TIERS.getOrDefault(name, NOT_BOSS);
    }
}
