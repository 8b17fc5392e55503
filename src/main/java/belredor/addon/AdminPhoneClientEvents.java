/*
 * Client-side setup that lists the admin phone item in the creative operator-blocks tab.
 */
package belredor.addon;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@EventBusSubscriber(modid = "belredor", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class AdminPhoneClientEvents {
    private AdminPhoneClientEvents() {
    }

    @SubscribeEvent
    public static void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Both tests must pass: the tab must be the operator tab, and the event must report that
        // operator items may be shown. Otherwise nothing is added.
        if (event.getTabKey() == CreativeModeTabs.OP_BLOCKS && event.hasPermissions()) {
            event.accept(AdminPhoneRegistration.getItem());
        }
    }
}
