// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.pokemon.stats;

import java.util.EnumMap;
import java.util.Map;

/** A Pokémon's IVs and EVs. */
public class PokemonStats {
    private final StatValues ivs = new StatValues();
    private final StatValues evs = new StatValues();

    public StatValues getIVs() {
        return ivs;
    }

    public StatValues getEVs() {
        return evs;
    }

    /** No battle stats are derived here, so there is nothing to recalculate. */
    public void recalculateStats() {
    }

    public static class StatValues {
        private final Map<BattleStatsType, Integer> values = new EnumMap<>(BattleStatsType.class);

        public void setStat(BattleStatsType type, int value) {
            values.put(type, value);
        }

        public int getStat(BattleStatsType type) {
            return values.getOrDefault(type, 0);
        }
    }
}
