// Stand-in for the host: NeoForge can't be had here.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/** Creates its entries, in order, when RegisterEvent for its registry reaches the bus it was attached to. */
public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final Map<Holder<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    /**
     * A repeated name is not rejected here, unlike NeoForge, which throws on a duplicate
     * registration.
     */
    public <I extends T> Holder<I> register(String name, Supplier<? extends I> supplier) {
        Holder<I> holder = new Holder<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
        entries.put(holder, supplier);
        return holder;
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event) {
        event.register(registry.key(), helper -> entries.forEach((holder, supplier) -> {
            T value = supplier.get();
            ((Holder<T>) holder).value = value;
            helper.register(holder.id, value);
        }));
    }

    /** Bound to its entry once the registry has created it. */
    public static final class Holder<T> implements Supplier<T> {
        private final ResourceLocation id;
        private T value;

        private Holder(ResourceLocation id) {
            this.id = id;
        }

        /**
         * Gives null before the entry is registered, where NeoForge's DeferredHolder throws on an
         * unbound value.
         */
        @Override
        public T get() {
            return value;
        }
    }
}
