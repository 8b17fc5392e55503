/*
 * Shared base for these tests. The @BeforeAll load fills tabs with the creative tab events from
 * the launcher; a subclass can reload for another side by hiding loadMod. Every class posts events
 * through post and resolves ids in the belredor namespace.
 */
package belredor;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import belredor.addon.AdminPhoneState;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBall;
import host.Launcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/**
 * Loads the mod on the client as the launcher does, once per test class (each class has its own
 * JVM), restores the Admin Phone toggles after each test and fails it if the mod printed a failure.
 */
abstract class ModTestBase {
    /**
     * The tests build all capture, throw and bag events with this ball.
     */
    static final PokeBall DARK_BALL = new PokeBall("dark_ball");
    /**
     * Collects everything written to System.err. It is never reset, so text printed once fails
     * every later test of the class.
     */
    static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();
    static List<BuildCreativeModeTabContentsEvent> tabs;

    @BeforeAll
    static void loadMod() throws Exception {
        tabs = load(Dist.CLIENT);
    }

    static List<BuildCreativeModeTabContentsEvent> load(Dist side) throws Exception {
        // System.err is redirected before loading, so failures printed while the mod loads are
        // caught too. The true flag flushes after every write.
        System.setErr(new PrintStream(PRINTED, true, StandardCharsets.UTF_8));
        return Launcher.load(side);
    }

    @AfterEach
    void restoreTogglesAndCheckForFailures() {
        // Every toggle starts enabled, so flipping back only those that are off restores the start
        // state whatever a test changed.
        if (!AdminPhoneState.isForcedShiny()) AdminPhoneState.toggleForcedShiny();
        if (!AdminPhoneState.isMaxStats()) AdminPhoneState.toggleMaxStats();
        if (!AdminPhoneState.isEvolutionDex()) AdminPhoneState.toggleEvolutionDex();
        if (!AdminPhoneState.isGuaranteedCatch()) AdminPhoneState.toggleGuaranteedCatch();
        if (!AdminPhoneState.isMaxLevel()) AdminPhoneState.toggleMaxLevel();
        if (!AdminPhoneState.isSpecialCatch()) AdminPhoneState.toggleSpecialCatch();
        String printed = PRINTED.toString(StandardCharsets.UTF_8);
        // The test fails if the captured error output holds either of the mod's log tags.
        assertFalse(printed.contains("[Dark Ball]") || printed.contains("[BelreDor]"), printed);
    }

    /** Posts the event on Pixelmon's bus, as Pixelmon does. */
    static <T extends Event> T post(T event) {
        // Bus post returns the same event, so tests read its cancel state or results straight from
        // the return value.
        return Pixelmon.EVENT_BUS.post(event);
    }

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("belredor", path);
    }

    static List<Item> items(BuildCreativeModeTabContentsEvent tab) {
        return tab.getEntries().stream().map(ItemStack::getItem).toList();
    }
}
