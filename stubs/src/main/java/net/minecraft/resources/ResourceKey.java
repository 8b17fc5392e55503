// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.resources;

/** The key of a registry or a creative tab; each key is one object, compared with ==. */
public final class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
