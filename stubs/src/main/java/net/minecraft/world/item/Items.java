// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.world.item;

public final class Items {
    public static final Item GRAY_STAINED_GLASS_PANE = new Item(new Item.Properties());
    public static final Item LIME_DYE = new Item(new Item.Properties());
    public static final Item RED_DYE = new Item(new Item.Properties());
    public static final Item ORANGE_DYE = new Item(new Item.Properties());

    private Items() {
    }
}
