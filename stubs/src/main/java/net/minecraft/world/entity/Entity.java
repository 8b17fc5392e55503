// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.world.entity;

import java.util.UUID;

/** An id, a UUID, a position and a bounding-box height. */
public class Entity {
    private static int nextId;

    private final int id = ++nextId;
    private final UUID uuid;
    private double x;
    private double y;
    private double z;

    public Entity(UUID uuid) {
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getBbHeight() {
        return 1.0;
    }
}
