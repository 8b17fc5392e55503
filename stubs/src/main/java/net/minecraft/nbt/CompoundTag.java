// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Named values kept with an object; a missing boolean reads false. */
public class CompoundTag {
    private final Map<String, Boolean> booleans = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        booleans.put(key, value);
    }

    public boolean getBoolean(String key) {
        return booleans.getOrDefault(key, false);
    }
}
