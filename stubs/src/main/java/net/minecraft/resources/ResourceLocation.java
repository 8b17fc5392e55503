// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.resources;

/** A namespaced id, equal by value. */
public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
