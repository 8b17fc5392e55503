// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.battles.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.pixelmonmod.pixelmon.comm.data.PixelmonPacket;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;
import net.minecraft.server.level.ServerPlayer;

/** A battle at a given turn between the Pokémon taking part; keeps the packets it broadcast. */
public class BattleController {
    private final int battleTurn;
    private final List<Participant> participants;
    private final List<PixelmonPacket> packets = new ArrayList<>();

    public BattleController(int battleTurn, Participant... participants) {
        this.battleTurn = battleTurn;
        this.participants = List.of(participants);
    }

    public int battleTurn() {
        return battleTurn;
    }

    /**
     * Only records the packet, which getBroadcastPackets then returns; Pixelmon's controller sends
     * it to the battle's players.
     */
    public void broadcastPacket(PixelmonPacket packet) {
        packets.add(packet);
    }

    public List<PixelmonPacket> getBroadcastPackets() {
        return packets;
    }

    public Participant getPokemonFromUUID(UUID uuid) {
        for (Participant participant : participants) {
            if (participant.entity.getPokemon().getUUID().equals(uuid)) {
                return participant;
            }
        }
        return null;
    }

    /** A Pokémon taking part in the battle; its health is its Pokémon's. */
    public static class Participant {
        private final PixelmonEntity entity;
        public boolean wait = true;
        public boolean onBattlefield = true;
        public boolean faintedAtEndOfTurn;

        public Participant(PixelmonEntity entity) {
            this.entity = entity;
        }

        public PixelmonEntity getEntity() {
            return entity;
        }

        public void setHealth(int health) {
            entity.getPokemon().setHealth(health);
        }
    }

    /** The player side of a battle. */
    public static class PlayerParticipant {
        private final ServerPlayer player;
        private final BattleController battleController;

        public PlayerParticipant(ServerPlayer player, BattleController battleController) {
            this.player = player;
            this.battleController = battleController;
        }

        public ServerPlayer getPlayerOwner() {
            return player;
        }

        public BattleController getBattleController() {
            return battleController;
        }
    }
}
