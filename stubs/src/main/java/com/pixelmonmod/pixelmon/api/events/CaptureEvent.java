// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.events;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.CaptureValues;
import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBall;
import com.pixelmonmod.pixelmon.entities.pokeballs.EmptyPokeBallEntity;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

/** Posted on Pixelmon.EVENT_BUS when a ball starts to catch a Pokémon, and when the catch succeeds or fails. */
public abstract class CaptureEvent extends Event {
    private final PokeBall pokeBall;
    private final Pokemon pokemon;

    protected CaptureEvent(PokeBall pokeBall, Pokemon pokemon) {
        this.pokeBall = pokeBall;
        this.pokemon = pokemon;
    }

    public PokeBall getPokeBall() {
        return pokeBall;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public static class StartCapture extends CaptureEvent {
        private final Pokemon raidPokemon;
        private final CaptureValues captureValues;

        public StartCapture(PokeBall pokeBall, Pokemon pokemon, Pokemon raidPokemon, CaptureValues captureValues) {
            super(pokeBall, pokemon);
            this.raidPokemon = raidPokemon;
            this.captureValues = captureValues;
        }

        public Pokemon getRaidPokemon() {
            return raidPokemon;
        }

        public CaptureValues getCaptureValues() {
            return captureValues;
        }
    }

    public static class SuccessfulCapture extends CaptureEvent {
        private final EmptyPokeBallEntity pokeBallEntity;
        private final ServerPlayer player;

        public SuccessfulCapture(PokeBall pokeBall, Pokemon pokemon, EmptyPokeBallEntity pokeBallEntity, ServerPlayer player) {
            super(pokeBall, pokemon);
            this.pokeBallEntity = pokeBallEntity;
            this.player = player;
        }

        public EmptyPokeBallEntity getPokeBallEntity() {
            return pokeBallEntity;
        }

        public ServerPlayer getPlayer() {
            return player;
        }
    }

    public static class FailedCapture extends CaptureEvent {
        private final EmptyPokeBallEntity pokeBallEntity;

        public FailedCapture(PokeBall pokeBall, Pokemon pokemon, EmptyPokeBallEntity pokeBallEntity) {
            super(pokeBall, pokemon);
            this.pokeBallEntity = pokeBallEntity;
        }

        public EmptyPokeBallEntity getPokeBallEntity() {
            return pokeBallEntity;
        }
    }
}
