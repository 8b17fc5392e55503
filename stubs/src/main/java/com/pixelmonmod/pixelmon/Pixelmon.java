// Stand-in for the host: Pixelmon can't be had here; its bus is the real one.
package com.pixelmonmod.pixelmon;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class Pixelmon {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    private Pixelmon() {
    }
}
