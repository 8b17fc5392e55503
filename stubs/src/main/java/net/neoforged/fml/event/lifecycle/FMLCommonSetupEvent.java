// Stand-in for the host: NeoForge's loader (FML) can't be had here.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

/** Work handed to enqueueWork runs after the event, when the loader runs the queue. */
public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> queue = new ArrayList<>();

    public void enqueueWork(Runnable work) {
        queue.add(work);
    }

    public void runQueuedWork() {
        queue.forEach(Runnable::run);
    }
}
