// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.comm.data;

/** A message from the server to the players in a battle. */
public abstract class PixelmonPacket {
}
