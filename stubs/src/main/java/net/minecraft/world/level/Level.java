// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

/** A world on one side, holding the entities added to it. */
public class Level {
    public final boolean isClientSide;
    private final Entities entities = new Entities();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.all.add(entity);
        return true;
    }

    public Entities getEntities() {
        return entities;
    }

    public static final class Entities {
        private final List<Entity> all = new ArrayList<>();

        public List<Entity> getAll() {
            return all;
        }
    }
}
