// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.world.inventory;

public final class MenuType {
    public static final MenuType GENERIC_9x1 = new MenuType();

    private MenuType() {
    }
}
