// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.entities.pixelmon;

import java.util.UUID;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.boss.BossTier;
import com.pixelmonmod.pixelmon.api.pokemon.boss.BossTierRegistry;
import net.minecraft.world.entity.LivingEntity;

/** A Pokémon in the world, under its Pokémon's UUID and with its Pokémon's flags; it has its own boss tier and owner. */
public class PixelmonEntity extends LivingEntity {
    private final Pokemon pokemon;
    private BossTier bossTier = BossTierRegistry.NOT_BOSS;
    private UUID ownerUUID;

    public PixelmonEntity(Pokemon pokemon) {
        super(pokemon.getUUID());
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public BossTier getBossTier() {
        return bossTier;
    }

    public void setBossTier(BossTier bossTier) {
        this.bossTier = bossTier;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public void addFlag(String flag) {
        pokemon.addFlag(flag);
    }

    public void removeFlag(String flag) {
        pokemon.removeFlag(flag);
    }

    public boolean isUncatchable() {
        return pokemon.isUncatchable();
    }

    public void setUncatchable(boolean uncatchable) {
        if (uncatchable) {
            addFlag("uncatchable");
        } else {
            removeFlag("uncatchable");
        }
    }
}
