// Stand-in for the host: Minecraft's client can't be had here.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The world the client shows; null until one is loaded. */
    public ClientLevel level;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
