// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.core.component;

/** The key of one kind of data kept on an item stack. */
public final class DataComponentType<T> {
}
