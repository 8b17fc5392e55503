/*
 * Turns a Pixelmon capture made with the ball named dark_ball into a boosted catch, and draws dust
 * particles around such Pokémon on the client. The constructor uses reflection to hook three
 * capture events on the Pixelmon bus, the item registers, the battle hooks and a client tick
 * listener, so a missing class only logs an error. A successful Dark Ball capture can set the
 * level to 100, and always makes the Pokémon shiny, evolves it, resizes it, heals it, cures it and
 * tags its persistent data. On every second client tick, loaded entities are scanned for that tag
 * and marked with particles. bossTiers is shared by the success and failure handlers, and both
 * remove the entry for the captured Pokémon's UUID.
 */
package belredor;

import belredor.addon.AdminPhoneState;
import belredor.addon.BelreDorBattleHooks;
import belredor.addon.BelreDorBattleRules;
import belredor.addon.BelreDorHooks;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("belredor")
public class BelreDorMod {
    /**
     * Compared with the ball's getName result; any other name makes both capture handlers return
     * right after their BelreDorHooks call.
     */
    private static final String DARK_BALL = "dark_ball";
    /**
     * Persistent-data key that onSuccess writes and clientTick reads; a Pokémon without it gets no
     * particles.
     */
    private static final String MARKER = "belredor_effects";
    /**
     * Keyed by a Pokémon UUID with a boss tier object as the value; onSuccess discards the entry
     * and onFailure hands it to the ball entity's setBossTier.
     */
    private static final Map<Object, Object> bossTiers = new HashMap<Object, Object>();
    private static long clientTick;

    /**
     * Pixelmon listeners are wired up inside the try, so a failure there is only logged; item
     * registration and the battle hooks below still run. BelreDorBattleRules.register is skipped
     * if any capture listener fails first.
     */
    public BelreDorMod(IEventBus bus) {
        try {
            // Class.forName throws when Pixelmon is absent, and the catch then skips all capture
            // listeners and the battle rules.
            Object pixelmonBus = Class.forName("com.pixelmonmod.pixelmon.Pixelmon").getField("EVENT_BUS").get(null);
            register(pixelmonBus, "com.pixelmonmod.pixelmon.api.events.CaptureEvent$StartCapture", BelreDorMod::onStartCapture);
            register(pixelmonBus, "com.pixelmonmod.pixelmon.api.events.CaptureEvent$SuccessfulCapture", BelreDorMod::onSuccess);
            register(pixelmonBus, "com.pixelmonmod.pixelmon.api.events.CaptureEvent$FailedCapture", BelreDorMod::onFailure);
            BelreDorBattleRules.register();
        } catch (Throwable t) {
            System.err.println("[Dark Ball] listener registration failed: " + t);
            t.printStackTrace();
        }
        ItemRegistration.register(bus);
        BelreDorBattleHooks.register();
        // On a dedicated server the client tick event class cannot load, and tryRegisterClientTick
        // only logs that.
        tryRegisterClientTick();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void register(Object bus, String eventClass, Consumer<Object> consumer) throws Exception {
        Class ev = Class.forName(eventClass);
        Class prio = Class.forName("net.neoforged.bus.api.EventPriority");
        Enum priority = Enum.valueOf(prio, "HIGHEST");
        bus.getClass()
                .getMethod("addListener", prio, boolean.class, Class.class, Consumer.class)
                .invoke(bus, priority, true, ev, consumer);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void tryRegisterClientTick() {
        try {
            Object forgeBus = Class.forName("net.neoforged.neoforge.common.NeoForge").getField("EVENT_BUS").get(null);
            Class ev = Class.forName("net.neoforged.neoforge.client.event.ClientTickEvent$Post");
            Class prio = Class.forName("net.neoforged.bus.api.EventPriority");
            Enum priority = Enum.valueOf(prio, "NORMAL");
            forgeBus.getClass()
                    .getMethod("addListener", prio, boolean.class, Class.class, Consumer.class)
                    .invoke(forgeBus, priority, true, ev, (Consumer<Object>) tick -> clientTick());
        } catch (Throwable t) {
            System.err.println("[Dark Ball] client effects unavailable: " + t);
        }
    }

    private static void onStartCapture(Object e) {
        BelreDorHooks.prepareCaptureStart(e);
    }

    private static void onSuccess(Object e) {
        // Runs for every successful capture, before the Dark Ball check filters the rest of this
        // method.
        BelreDorHooks.finishSuccessful(e);
        try {
            if (!isBelreDor(call(e, "getPokeBall"))) return;
            Object poke = call(e, "getPokemon");
            if (poke == null) return;

            // Level 100 depends on AdminPhoneState.isMaxLevel(); the steps after it apply to every
            // Dark Ball capture.
            if (AdminPhoneState.isMaxLevel())
                poke.getClass().getMethod("setLevel", int.class).invoke(poke, 100);
            call(poke, "setShiny", new Class[]{boolean.class}, new Object[]{true});
            forceFinalEvolution(poke);
            // Read after forceFinalEvolution, so getForm gives the final form and the mean of its
            // growth data sets the size.
            call(poke, "setSize", new Class[]{double.class}, new Object[]{mediumSize(poke)});
            call(poke, "heal");
            cureAllStatuses(poke);

            // Has its own try, so a missing persistent-data API skips only the marker, not the
            // bossTiers cleanup.
            try {
                Object persisted = call(poke, "getPersistentData");
                call(persisted, "putBoolean", new Class[]{String.class, boolean.class}, new Object[]{MARKER, true});
            } catch (Throwable ignored) {
            }
            bossTiers.remove(call(poke, "getUUID"));
        } catch (Throwable t) {
            System.err.println("[Dark Ball] success error: " + t);
            t.printStackTrace();
        }
    }

    private static void onFailure(Object e) {
        BelreDorHooks.restoreAfterFailure(e);
        try {
            if (!isBelreDor(call(e, "getPokeBall"))) return;
            Object poke = call(e, "getPokemon");
            if (poke == null) return;
            // Removed even when it cannot be reapplied, so a second failure on the same Pokémon
            // finds nothing.
            Object tier = bossTiers.remove(call(poke, "getUUID"));
            Object ballEntity = call(e, "getPokeBallEntity");
            // Both the stored tier and the ball entity are needed; otherwise the boss flag is left
            // untouched.
            if (tier != null && ballEntity != null) {
                call(ballEntity, "setBossTier", new Class[]{tier.getClass()}, new Object[]{tier});
                call(poke, "setIsBoss", new Class[]{boolean.class}, new Object[]{true});
            }
        } catch (Throwable t) {
            System.err.println("[Dark Ball] failure error: " + t);
        }
    }

    private static boolean isBelreDor(Object ball) throws Exception {
        return ball != null && DARK_BALL.equals(call(ball, "getName"));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void forceFinalEvolution(Object poke) throws Exception {
        Class evClass = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.stats.evolution.Evolution");
        for (int i = 0; i < 16; i++) {
            Object evolutions = call(poke, "getEvolutions", new Class[]{Class.class}, new Object[]{evClass});
            if (!(evolutions instanceof List) || ((List<?>) evolutions).isEmpty())
                return;
            Object to = call(((List<?>) evolutions).get(0), "to");
            if (to == null) return;
            Class spec = Class.forName("com.pixelmonmod.api.pokemon.PokemonSpecification");
            call(poke, "evolve", new Class[]{spec}, new Object[]{to});
        }
    }

    private static void cureAllStatuses(Object poke) throws Exception {
        Class statusType = Class.forName("com.pixelmonmod.pixelmon.battles.status.StatusType");
        // values() returns the StatusType array, and the class of that array selects the matching
        // removeStatuses overload.
        Object all = statusType.getMethod("values").invoke(null);
        call(poke, "removeStatuses", new Class[]{all.getClass()}, new Object[]{all});
    }

    /**
     * getMethod sees only public methods, including inherited ones, and needs the exact declared
     * parameter types; errors from the target come wrapped in InvocationTargetException.
     */
    private static Object call(Object target, String method) throws Exception {
        return target.getClass().getMethod(method).invoke(target);
    }

    private static Object call(Object target, String method, Class<?>[] types, Object[] args) throws Exception {
        return target.getClass().getMethod(method, types).invoke(target, args);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void clientTick() {
        // Any reflective failure silently ends this pass, and the next even tick tries again.
        try {
            Class<?> mcClass = Class.forName("net.minecraft.client.Minecraft");
            Object mc = mcClass.getMethod("getInstance").invoke(null);
            Object world = mcClass.getField("level").get(mc);
            if (world == null) return;
            // The counter advances only once a level is loaded, and the pass runs on even values;
            // for example, tick 1 returns and tick 2 draws.
            if ((++clientTick & 1L) != 0L) return;

            Object entities = world.getClass().getMethod("getEntities").invoke(world);
            Object iterable = entities.getClass().getMethod("getAll").invoke(entities);
            if (!(iterable instanceof Iterable)) return;

            Class<?> pixelmonEntity = Class.forName("com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity");
            Class<?> vector = Class.forName("org.joml.Vector3f");
            Class<?> dust = Class.forName("net.minecraft.core.particles.DustParticleOptions");
            // Built once per pass, and the same particle options object is shared by every spawn
            // call.
            Object color = vector.getConstructor(float.class, float.class, float.class).newInstance(0.58f, 0.05f, 0.95f);
            Object particle = dust.getConstructor(vector, float.class).newInstance(color, 0.45f);
            Random random = new Random();
            int count = 0;
            for (Object entity : (Iterable<?>) iterable) {
                // Counts every entity before the type check; old values 0 to 256 pass, so at most
                // 257 entities are examined.
                if (count++ > 256) return;
                if (!pixelmonEntity.isInstance(entity)) continue;
                Object poke = entity.getClass().getMethod("getPokemon").invoke(entity);
                if (poke == null) continue;
                Object data;
                try {
                    data = poke.getClass().getMethod("getPersistentData").invoke(poke);
                } catch (Throwable ignored) {
                    continue;
                }
                if (!(boolean) data.getClass().getMethod("getBoolean", String.class).invoke(data, MARKER))
                    continue;
                double x = (double) entity.getClass().getMethod("getX").invoke(entity);
                double y = (double) entity.getClass().getMethod("getY").invoke(entity);
                double z = (double) entity.getClass().getMethod("getZ").invoke(entity);
                double h = (double) entity.getClass().getMethod("getBbHeight").invoke(entity);
                // For example, a size of 2.0 is treated as 1.2 and a size of 0.1 as 0.35.
                double size = Math.max(0.35, Math.min(1.2, (double) poke.getClass().getMethod("getSize").invoke(poke)));

                // Eyes: two particles near the top of the bounding box.
                spawn(world, particle, x + 0.16 * size, y + h * 0.78, z + 0.12 * size);
                spawn(world, particle, x - 0.16 * size, y + h * 0.78, z + 0.12 * size);

                // Mark the body with two short particle streaks at random spots around it.
                for (int streak = 0; streak < 2; streak++) {
                    double angle = random.nextDouble() * Math.PI * 2.0;
                    // Streak centres lie 0.35 to 0.70 times size from the entity and, below, 20%
                    // to 85% of its height up.
                    double radius = (0.35 + random.nextDouble() * 0.35) * size;
                    double sx = x + Math.cos(angle) * radius;
                    double sz = z + Math.sin(angle) * radius;
                    double sy = y + h * (0.20 + random.nextDouble() * 0.65);
                    for (int p = 0; p < 5; p++) {
                        // t takes the values 0, 0.25, 0.5, 0.75 and 1, so the five particles
                        // spread along the direction angle + 1 radian; at size 1 they span -0.175
                        // to +0.175 around the centre.
                        double t = p / 4.0;
                        double jitter = (random.nextDouble() - 0.5) * 0.10 * size;
                        spawn(world, particle, sx + jitter + Math.cos(angle + 1.0) * (t - 0.5) * 0.35 * size,
                                sy + jitter + (random.nextDouble() - 0.5) * 0.25 * h,
                                sz + jitter + Math.sin(angle + 1.0) * (t - 0.5) * 0.35 * size);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private static void spawn(Object world, Object particle, double x, double y, double z) throws Exception {
        // Prefer the 8-parameter addParticle overload, whose boolean after the particle forces it
        // to be drawn, falling back to the 7-parameter one.
        Method exact = null;
        // The scan repeats for every particle, and the first 8-parameter addParticle found is used
        // whatever its parameter types.
        for (Method m : world.getClass().getMethods()) {
            if (m.getName().equals("addParticle") && m.getParameterCount() == 8) {
                exact = m;
                break;
            }
        }
        if (exact != null) {
            exact.invoke(world, particle, true, x, y, z, 0.0, 0.0, 0.0);
        } else {
            // If neither overload exists, nothing is spawned and no error is raised.
            for (Method m : world.getClass().getMethods()) {
                if (m.getName().equals("addParticle") && m.getParameterCount() == 7) {
                    m.invoke(world, particle, x, y, z, 0.0, 0.0, 0.0);
                    return;
                }
            }
        }
    }

    private static Double mediumSize(Object poke) {
        try {
            // Chains getForm, getGrowthData and mean; a result that is not a Double fails the
            // cast.
            Object scale = call(call(call(poke, "getForm"), "getGrowthData"), "mean");
            return ((Double) scale).doubleValue();
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, so onSuccess's outer catch logs it.
            throw sneak(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneak(Throwable t) throws T {
        throw (T) t;
    }
}
