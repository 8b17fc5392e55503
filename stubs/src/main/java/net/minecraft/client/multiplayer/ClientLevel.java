// Stand-in for the host: Minecraft's client can't be had here.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.level.Level;

/** The client's world: keeps each particle added to it instead of drawing it. */
public class ClientLevel extends Level {
    private final List<Particle> particles = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    public void addParticle(DustParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new Particle(options, x, y, z));
    }

    /** Minecraft's overload whose second parameter forces the particle to be drawn whatever the particle setting. */
    public void addParticle(DustParticleOptions options, boolean force, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new Particle(options, x, y, z));
    }

    public List<Particle> getParticles() {
        return particles;
    }

    public record Particle(DustParticleOptions options, double x, double y, double z) {
    }
}
