// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.entities.pokeballs;

import java.util.UUID;

import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBall;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A thrown ball, paired with the Pokémon it is aimed at and, in battle, linked to that battle. */
public class EmptyPokeBallEntity extends Entity {
    private final PixelmonEntity pairedEntity;
    private final PokeBall ballType;
    private final BattleController linkedBattle;

    public EmptyPokeBallEntity(Level level, LivingEntity thrower, PixelmonEntity target, PokeBall ballType, BattleController battle) {
        super(UUID.randomUUID());
        this.pairedEntity = target;
        this.ballType = ballType;
        this.linkedBattle = battle;
    }

    public PixelmonEntity getPairedEntity() {
        return pairedEntity;
    }

    public PokeBall getBallType() {
        return ballType;
    }

    public BattleController getLinkedBattle() {
        return linkedBattle;
    }
}
