package belredor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerLoadTest extends ModTestBase {
    /** Hides the base's client load: this class loads the mod on a dedicated server. */
    @BeforeAll
    static void loadMod() throws Exception {
        tabs = load(Dist.DEDICATED_SERVER);
    }

    @Test
    void onTheServerNoTabGetsThePhone() {
        assertEquals(List.of(BuiltInRegistries.ITEM.get(id("netherite_button"))), items(tabs.get(0)));
        assertEquals(List.of(), items(tabs.get(1)));
    }
}
