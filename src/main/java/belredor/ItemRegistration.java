/*
 * Registers a button block and its block item in the belredor namespace through NeoForge deferred
 * registers, entirely by reflection, and puts the item in the Ingredients creative tab. register
 * creates both registers and queues lazy suppliers for the block and the item. It then attaches
 * the registers to the mod bus and adds a creative-tab listener. The item supplier unwraps the
 * block holder, so the block entry must exist before the item is built; onCreativeTabEvent unwraps
 * the item holder the same way.
 */
package belredor;

import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class ItemRegistration {
    /**
     * These are the DeferredRegister instances; the two holder fields below hold what their
     * register calls returned, and get() unwraps them.
     */
    private static Object BLOCKS;
    private static Object ITEMS;
    private static Object NETHERITE_BUTTON_BLOCK;
    private static Object NETHERITE_BUTTON_ITEM;

    private ItemRegistration() {}

    /**
     * The block and item registers both use the "belredor" namespace and must both be attached to
     * the mod bus, or their entries are never created. A failure is logged, and
     * NETHERITE_BUTTON_ITEM then stays null.
     */
    public static void register(Object modEventBus) {
        try {
            Class<?> registries = Class.forName("net.minecraft.core.registries.BuiltInRegistries");
            Object blockRegistry = registries.getField("BLOCK").get(null);
            Object itemRegistry = registries.getField("ITEM").get(null);
            Class<?> deferredRegister = Class.forName("net.neoforged.neoforge.registries.DeferredRegister");
            Method create = deferredRegister.getMethod("create", Class.forName("net.minecraft.core.Registry"), String.class);
            BLOCKS = create.invoke(null, blockRegistry, "belredor");
            ITEMS = create.invoke(null, itemRegistry, "belredor");

            Method register = deferredRegister.getMethod("register", String.class, Supplier.class);
            // The supplier runs later, when the registry fires, so an exception from
            // createNetheriteButton escapes that step rather than this try.
            NETHERITE_BUTTON_BLOCK = register.invoke(BLOCKS, "netherite_button",
                    (Supplier<Object>) ItemRegistration::createNetheriteButton);
            // The lambda reads NETHERITE_BUTTON_BLOCK when it runs, and by then the field holds
            // the block holder.
            NETHERITE_BUTTON_ITEM = register.invoke(ITEMS, "netherite_button",
                    (Supplier<Object>) () -> createBlockItem(NETHERITE_BUTTON_BLOCK));

            Method registerTo = deferredRegister.getMethod("register", Class.forName("net.neoforged.bus.api.IEventBus"));
            registerTo.invoke(BLOCKS, modEventBus);
            registerTo.invoke(ITEMS, modEventBus);

            // Listen to the creative tab event, named by its class; onCreativeTabEvent also checks
            // the class name.
            modEventBus.getClass()
                    .getMethod("addListener", Class.class, Consumer.class)
                    .invoke(modEventBus, Class.forName("net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent"),
                            (Consumer<Object>) ItemRegistration::onCreativeTabEvent);
        } catch (Throwable t) {
            System.err.println("[BelreDor] Failed to register Netherite Button: " + t);
            t.printStackTrace();
        }
    }

    private static Object createNetheriteButton() {
        try {
            Class<?> properties = Class.forName("net.minecraft.world.level.block.state.BlockBehaviour$Properties");
            Object props = properties.getMethod("of").invoke(null);
            // Netherite-like hardness and blast resistance, if the method is available.
            try { props = props.getClass().getMethod("strength", float.class, float.class).invoke(props, 50.0f, 1200.0f); } catch (Throwable ignored) {}

            Class<?> blockSetType = Class.forName("net.minecraft.world.level.block.state.properties.BlockSetType");
            Object type = blockSetType.getField("STONE").get(null);
            // Needs a ButtonBlock(BlockSetType, int, Properties) constructor; any mismatch is
            // wrapped in the RuntimeException below.
            return Class.forName("net.minecraft.world.level.block.ButtonBlock")
                    .getConstructor(blockSetType, int.class, properties)
                    .newInstance(type, 20, props);
        } catch (Throwable t) {
            throw new RuntimeException("Unable to construct Netherite Button", t);
        }
    }

    private static Object createBlockItem(Object holder) {
        try {
            Object block = holder.getClass().getMethod("get").invoke(holder);
            Class<?> itemProperties = Class.forName("net.minecraft.world.item.Item$Properties");
            Object props = itemProperties.getConstructor().newInstance();
            // If fireResistant cannot be found, the item is still built without it.
            try { props = itemProperties.getMethod("fireResistant").invoke(props); } catch (Throwable ignored) {}
            return Class.forName("net.minecraft.world.item.BlockItem")
                    .getConstructor(Class.forName("net.minecraft.world.level.block.Block"), itemProperties)
                    .newInstance(block, props);
        } catch (Throwable t) {
            throw new RuntimeException("Unable to construct Netherite Button item", t);
        }
    }

    private static void onCreativeTabEvent(Object event) {
        // The class name must match exactly, so an instance of an event subclass is ignored.
        if (!event.getClass().getName().equals("net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent")) return;
        // Null when register failed, and the tab is then left unchanged.
        if (NETHERITE_BUTTON_ITEM == null) return;
        try {
            Class<?> tabs = Class.forName("net.minecraft.world.item.CreativeModeTabs");
            Object ingredients = tabs.getField("INGREDIENTS").get(null);
            Object tab;
            // getTab is tried only on NoSuchMethodException; any other failure reaches the outer
            // catch and is logged.
            try {
                tab = event.getClass().getMethod("getTabKey").invoke(event);
            } catch (NoSuchMethodException ignored) {
                tab = event.getClass().getMethod("getTab").invoke(event);
            }
            // Only the Ingredients tab gets the button; every other tab returns here.
            if (!ingredients.equals(tab)) return;
            Object item = NETHERITE_BUTTON_ITEM.getClass().getMethod("get").invoke(NETHERITE_BUTTON_ITEM);
            Class<?> stackClass = Class.forName("net.minecraft.world.item.ItemStack");
            // Builds a stack from the unwrapped item and passes it to the event's accept method.
            Object stack = stackClass.getConstructor(Class.forName("net.minecraft.world.item.Item")).newInstance(item);
            event.getClass().getMethod("accept", stackClass).invoke(event, stack);
        } catch (Throwable t) {
            System.err.println("[BelreDor] Failed to add Netherite Button to Creative inventory: " + t);
            t.printStackTrace();
        }
    }
}
