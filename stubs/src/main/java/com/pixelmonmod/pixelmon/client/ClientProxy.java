// Stand-in for the host: Pixelmon's client can't be had here.
package com.pixelmonmod.pixelmon.client;

import com.pixelmonmod.pixelmon.api.pokemon.boss.BossTier;

public final class ClientProxy {
    /** The battle the client shows; null out of battle. */
    public static BattleManager battleManager;

    private ClientProxy() {
    }

    public static class BattleManager {
        private boolean catchPossible;
        public EnemyPokemon[] displayedEnemyPokemon;

        /** Whether the client offers the ball menu against the enemy. */
        public boolean isCatchPossible() {
            return catchPossible;
        }
    }

    /** What the client shows of an enemy Pokémon. */
    public static class EnemyPokemon {
        public BossTier bossTier;
        public boolean blockCapture;
    }
}
