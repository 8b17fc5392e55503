// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    /**
     * These keys carry no registry, unlike Minecraft's tab keys.
     */
    public static final ResourceKey<?> INGREDIENTS = new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "ingredients"));
    public static final ResourceKey<?> OP_BLOCKS = new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "op_blocks"));

    private CreativeModeTabs() {
    }
}
