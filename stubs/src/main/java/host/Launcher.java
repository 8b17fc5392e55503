// Stand-in for the host: does for this mod what NeoForge's loader does, on the stand-in host in stubs/.
package host;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher {
    private static final String MOD_ID = "belredor";

    private Launcher() {
    }

    /** Loads the mod on one side and returns the creative tabs it filled: Ingredients, then OP Blocks. */
    public static List<BuildCreativeModeTabContentsEvent> load(Dist side) throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(MOD_ID)) {
                // Needs a public constructor taking only the mod bus, else getConstructor throws;
                // NeoForge also accepts constructors with other loader arguments.
                type.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // Only mod-bus subscribers for this side are registered; NeoForge also registers
            // game-bus subscribers on its game bus.
            if (subscriber != null && subscriber.modid().equals(MOD_ID) && subscriber.bus() == EventBusSubscriber.Bus.MOD
                    && Arrays.asList(subscriber.value()).contains(side)) {
                modBus.register(type);
            }
        }
        // Only the block and item registries get a RegisterEvent, blocks first; NeoForge posts one
        // for every registry.
        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new FMLCommonSetupEvent()).runQueuedWork();
        // Only these two tabs are built, so entries added to any other tab are never seen;
        // NeoForge posts the event for every tab.
        List<BuildCreativeModeTabContentsEvent> tabs = List.of(
                new BuildCreativeModeTabContentsEvent(CreativeModeTabs.INGREDIENTS, true),
                new BuildCreativeModeTabContentsEvent(CreativeModeTabs.OP_BLOCKS, true));
        tabs.forEach(modBus::post);
        return tabs;
    }

    /** Every class under the mod's package, in each classpath root that has it. */
    private static List<Class<?>> modClasses() throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Launcher.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources(MOD_ID))) {
            Path dir = Path.of(url.toURI());
            Path root = dir.getParent();
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(".class", "").replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name, false, loader));
                }
            }
        }
        return classes;
    }

    /** Argument: client (the default) or server. */
    public static void main(String[] args) throws Exception {
        Dist side = args.length > 0 && args[0].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        System.out.println("Loading " + MOD_ID + " on " + side);
        List<BuildCreativeModeTabContentsEvent> tabs = load(side);
        print("block", BuiltInRegistries.BLOCK);
        print("item", BuiltInRegistries.ITEM);
        for (BuildCreativeModeTabContentsEvent tab : tabs) {
            List<String> received = new ArrayList<>();
            for (ItemStack stack : tab.getEntries()) {
                received.add(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
            }
            System.out.println("tab " + tab.getTabKey() + ": " + received);
        }
    }

    private static void print(String kind, Registry<?> registry) {
        for (var id : registry.keySet()) {
            if (id.namespace().equals(MOD_ID)) {
                System.out.println(kind + " " + id + " " + registry.get(id).getClass().getSimpleName());
            }
        }
    }
}
