// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.events;

import java.util.Optional;

import com.pixelmonmod.pixelmon.entities.pokeballs.EmptyPokeBallEntity;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

/** Posted when a thrown ball hits something: an entity, or nothing. */
public class PokeBallImpactEvent extends Event {
    private final EmptyPokeBallEntity pokeBall;
    private final Entity entityHit;

    public PokeBallImpactEvent(EmptyPokeBallEntity pokeBall, Entity entityHit) {
        this.pokeBall = pokeBall;
        this.entityHit = entityHit;
    }

    public EmptyPokeBallEntity getPokeBall() {
        return pokeBall;
    }

    public Optional<Entity> getEntityHit() {
        return Optional.ofNullable(entityHit);
    }
}
