// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.comm.packetHandlers.battles;

import com.pixelmonmod.pixelmon.comm.data.PixelmonPacket;

/** Tells the players the entity id of the ball thrown in their battle. */
public class SetPokeBallIdPacket extends PixelmonPacket {
    private final int id;

    public SetPokeBallIdPacket(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
