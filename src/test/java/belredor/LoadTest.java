/*
 * Checks what the client load registers. The netherite button uses the stone block set, stays
 * pressed 20 ticks, takes 50 to break and resists 1200, and its block item is fire-resistant. The
 * admin phone item is an AdminPhoneItem. The first creative tab gets only the button and the
 * second only the phone.
 */
package belredor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import belredor.addon.AdminPhoneItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import org.junit.jupiter.api.Test;

class LoadTest extends ModTestBase {
    @Test
    void registersTheButtonAndThePhoneAndFillsTheirTabs() {
        ButtonBlock button = assertInstanceOf(ButtonBlock.class, BuiltInRegistries.BLOCK.get(id("netherite_button")));
        assertSame(BlockSetType.STONE, button.getType());
        assertEquals(20, button.getTicksToStayPressed());
        assertEquals(50.0f, button.defaultDestroyTime());
        assertEquals(1200.0f, button.getExplosionResistance());
        BlockItem buttonItem = assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(id("netherite_button")));
        assertSame(button, buttonItem.getBlock());
        assertTrue(buttonItem.isFireResistant());
        Item phone = assertInstanceOf(AdminPhoneItem.class, BuiltInRegistries.ITEM.get(id("admin_phone")));

        // tabs comes from ModTestBase's client load. ServerLoadTest checks that on a dedicated
        // server the second tab stays empty.
        assertEquals(List.of(buttonItem), items(tabs.get(0)));
        assertEquals(List.of(phone), items(tabs.get(1)));
    }
}
