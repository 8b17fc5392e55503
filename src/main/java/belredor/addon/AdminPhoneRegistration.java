/*
 * Registers the admin phone item and, at common setup, hooks three capture events of the Pixelmon
 * mod by reflection, looking its classes up by name at run time. The hooks act only on captures
 * made with a ball named "dark_ball". On start they set the catch values from AdminPhoneState. On
 * success they can max the stats, mark the evolution line as caught in the player's Pokédex, and
 * clear shininess. ORIGINAL_CAPTURE_SPECIES carries each Pokémon's species from the start event to
 * the success or failure event, keyed by its UUID.
 */
package belredor.addon;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "belredor", bus = EventBusSubscriber.Bus.MOD)
public final class AdminPhoneRegistration {
    public static final String ID = "admin_phone";
    private static final ResourceLocation KEY = ResourceLocation.fromNamespaceAndPath("belredor", ID);
    /**
     * Filled only when the evolution-Pokédex flag is on at capture start. Entries are removed on a
     * successful or failed capture.
     */
    private static final Map<UUID, Object> ORIGINAL_CAPTURE_SPECIES = new ConcurrentHashMap<>();

    private AdminPhoneRegistration() {
    }

    public static Item getItem() {
        // Looks the item up by key on each call rather than caching it, so it needs registerItems
        // to have run first.
        return BuiltInRegistries.ITEM.get(KEY);
    }

    @SubscribeEvent
    public static void registerItems(RegisterEvent event) {
        // RegisterEvent fires once per registry, and this key check limits the item to the item
        // registry.
        if (event.getRegistryKey() == Registries.ITEM) {
            event.register(Registries.ITEM, helper -> helper.register(KEY, new AdminPhoneItem(new Item.Properties())));
        }
    }

    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the reflective hook-up as deferred work after the parallel setup
        // handlers.
        event.enqueueWork(AdminPhoneRegistration::registerPixelmonListener);
    }

    private static void registerPixelmonListener() {
        // Any failure here is logged and setup continues without the hooks, for example when the
        // capture mod is absent and Class.forName throws. If a later registerListener call fails,
        // the earlier ones stay in place.
        try {
            Class<?> pixelmon = Class.forName("com.pixelmonmod.pixelmon.Pixelmon");
            Object eventBus = pixelmon.getField("EVENT_BUS").get(null);
            Class<?> priorityClass = Class.forName("net.neoforged.bus.api.EventPriority");
            // LOWEST priority makes these listeners run after others on that bus, so their catch
            // values overwrite any set earlier.
            Object lowest = Enum.valueOf(priorityClass.asSubclass(Enum.class), "LOWEST");

            registerListener(eventBus, priorityClass, lowest,
                    "com.pixelmonmod.pixelmon.api.events.CaptureEvent$StartCapture", AdminPhoneRegistration::onStartCapture);
            registerListener(eventBus, priorityClass, lowest,
                    "com.pixelmonmod.pixelmon.api.events.CaptureEvent$SuccessfulCapture", AdminPhoneRegistration::onSuccessfulCapture);
            registerListener(eventBus, priorityClass, lowest,
                    "com.pixelmonmod.pixelmon.api.events.CaptureEvent$FailedCapture", AdminPhoneRegistration::onFailedCapture);
        } catch (Throwable t) {
            System.err.println("[Dark Ball] Admin Device listener registration failed: " + t);
            t.printStackTrace();
        }
    }

    private static void registerListener(Object eventBus, Class<?> priorityClass, Object priority,
                                         String eventClassName, Consumer<Object> listener) throws Exception {
        Class<?> eventClass = Class.forName(eventClassName);
        Method addListener = eventBus.getClass().getMethod("addListener",
                priorityClass, boolean.class, Class.class, Consumer.class);
        // Matches addListener(priority, receiveCanceled, eventClass, consumer), and passing true
        // means the listeners also get cancelled events. getMethod needs these exact parameter
        // types to find it.
        addListener.invoke(eventBus, priority, true, eventClass, listener);
    }

    private static void onStartCapture(Object event) {
        try {
            Object ball = call(event, "getPokeBall");
            // Captures with any other ball are left untouched.
            if (!isBelreDor(ball)) {
                return;
            }

            Object pokemon = call(event, "getPokemon");
            if (pokemon == null) {
                return;
            }

            // The species at capture start is stored so that unlockEvolutionLine can use it
            // instead of the species read at success.
            if (AdminPhoneState.isEvolutionDex()) {
                Object uuid = call(pokemon, "getUUID");
                Object species = call(pokemon, "getSpecies");
                if (uuid instanceof UUID pokemonUUID && species != null) {
                    ORIGINAL_CAPTURE_SPECIES.put(pokemonUUID, species);
                }
            }

            // Both modes overwrite the event's catch rate and ball bonus, so the ball's own values
            // are replaced on every dark_ball throw.
            if (AdminPhoneState.isGuaranteedCatch()) {
                applyGuaranteedCatchMode(event);
            } else {
                applyQuickBallCatchMode(event, pokemon);
            }
        } catch (Throwable t) {
            System.err.println("[Dark Ball] Failed to apply capture settings: " + t);
            t.printStackTrace();
        }
    }

    /**
     * Returns the first form's catch rate clamped to 1–255, so 300 gives 255 and 0 gives 1. A
     * missing species, a missing form or a non-numeric rate gives 1.
     */
    private static int getBaseCatchRate(Object pokemon) throws Exception {
        Object species = call(pokemon, "getSpecies");
        if (species == null) {
            return 1;
        }
        Object form = call(species, "getFirstForm");
        if (form == null) {
            return 1;
        }
        Object catchRate = call(form, "getCatchRate");
        if (catchRate instanceof Number number) {
            return Math.max(1, Math.min(255, number.intValue()));
        }
        return 1;
    }

    private static void onSuccessfulCapture(Object event) {
        try {
            Object ball = call(event, "getPokeBall");
            if (!isBelreDor(ball)) {
                return;
            }
            Object pokemon = call(event, "getPokemon");
            if (pokemon == null) {
                return;
            }

            // These steps share one try, so an exception in maxPokemonStats is logged and skips
            // the evolution unlock, the shiny step and the map cleanup.
            if (AdminPhoneState.isMaxStats()) {
                maxPokemonStats(pokemon);
            }

            if (AdminPhoneState.isEvolutionDex()) {
                unlockEvolutionLine(event, pokemon);
            }

            // With forced shiny off, the caught Pokémon is set non-shiny. With it on, shininess is
            // left as it is.
            if (!AdminPhoneState.isForcedShiny()) {
                call(pokemon, "setShiny", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE});
            }

            // Removed only after unlockEvolutionLine has read the stored species.
            ORIGINAL_CAPTURE_SPECIES.remove(getPokemonUUID(pokemon));
        } catch (Throwable t) {
            System.err.println("[Dark Ball] Admin Device capture modification failed: " + t);
            t.printStackTrace();
        }
    }

    private static void onFailedCapture(Object event) {
        try {
            Object ball = call(event, "getPokeBall");
            if (!isBelreDor(ball)) {
                return;
            }
            Object pokemon = call(event, "getPokemon");
            if (pokemon != null) {
                // Drops the entry stored at capture start, so a failed throw leaves nothing behind
                // for that UUID.
                ORIGINAL_CAPTURE_SPECIES.remove(getPokemonUUID(pokemon));
            }
        } catch (Throwable t) {
            System.err.println("[Dark Ball] Failed to clean up capture species: " + t);
        }
    }

    private static void maxPokemonStats(Object pokemon) throws Exception {
        Object stats = call(pokemon, "getStats");
        if (stats == null) {
            return;
        }

        Object ivs = call(stats, "getIVs");
        Object evs = call(stats, "getEVs");

        Class<?> statTypeClass = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType");
        // Each setter is looked up on its own holder's runtime class, and both take a stat type
        // and an int.
        Method setStat = ivs.getClass().getMethod("setStat", statTypeClass, int.class);
        Method setEvStat = evs.getClass().getMethod("setStat", statTypeClass, int.class);

        String[] statNames = {"HP", "ATTACK", "DEFENSE", "SPECIAL_ATTACK", "SPECIAL_DEFENSE", "SPEED"};
        for (String statName : statNames) {
            Object stat = Enum.valueOf(statTypeClass.asSubclass(Enum.class), statName);
            // Each of the six stats gets 31 IVs and 252 EVs. recalculateStats then runs once,
            // after all twelve writes, so the derived stats reflect them.
            setStat.invoke(ivs, stat, 31);
            setEvStat.invoke(evs, stat, 252);
        }

        call(stats, "recalculateStats");
    }

    private static void unlockEvolutionLine(Object event, Object pokemon) throws Exception {
        Object player = call(event, "getPlayer");
        if (player == null) {
            return;
        }

        Object pokedex = call(player, "getPokedexNow");
        if (pokedex == null) {
            return;
        }

        // Prefers the species stored at capture start. It falls back to the current species when
        // none was stored, such as when the flag was off at start.
        Object capturedSpecies = ORIGINAL_CAPTURE_SPECIES.get(getPokemonUUID(pokemon));
        if (capturedSpecies == null) {
            capturedSpecies = call(pokemon, "getSpecies");
        }

        if (capturedSpecies == null) {
            return;
        }

        // Say the captured species B has A as its first pre-evolution and C as its first
        // evolution: the result is the ordered set B, A, C. The LinkedHashSet drops any species
        // reached twice.
        Set<Object> lineSpecies = new LinkedHashSet<>();
        collectPreEvolutionPath(capturedSpecies, lineSpecies);
        collectFirstEvolutionPath(capturedSpecies, lineSpecies);

        Class<?> factoryClass = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.PokemonFactory");
        Method createPokemon = factoryClass.getMethod("create", Class.forName("com.pixelmonmod.pixelmon.api.pokemon.species.Species"));
        // Found by name and parameter count only, because the parameter types are not named here.
        // The first two-argument setCaught in the class hierarchy is used.
        Method setCaught = findCompatibleMethod(pokedex.getClass(), "setCaught", 2);
        boolean shiny = AdminPhoneState.isForcedShiny();

        for (Object entry : lineSpecies) {
            // A throwaway Pokémon is built for each species only to pass to setCaught. When forced
            // shiny is on, it is made shiny first.
            Object fakeMon = createPokemon.invoke(null, entry);
            if (shiny) {
                call(fakeMon, "setShiny", new Class[]{Boolean.TYPE}, new Object[]{Boolean.TRUE});
            }
            setCaught.invoke(pokedex, fakeMon, "belredor_evolution_line");
        }
    }

    private static void collectPreEvolutionPath(Object species, Set<Object> out) throws Exception {
        // A species already in the set ends the walk, which also stops any cycle. Only the first
        // listed pre-evolution is followed at each step.
        if (species == null || !out.add(species)) {
            return;
        }

        Object firstForm = call(species, "getFirstForm");
        if (firstForm == null) {
            return;
        }

        Object preEvolutions = call(firstForm, "getPreEvolutions");
        if (preEvolutions instanceof Iterable<?> iterable) {
            Object firstPreEvolution = null;
            for (Object candidate : iterable) {
                firstPreEvolution = candidate;
                break;
            }
            if (firstPreEvolution != null) {
                collectPreEvolutionPath(firstPreEvolution, out);
            }
        }
    }

    private static void collectFirstEvolutionPath(Object species, Set<Object> out) throws Exception {
        Class<?> speciesClass = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.species.Species");
        Class<?> evolutionClass = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.stats.evolution.Evolution");
        Class<?> factoryClass = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.PokemonFactory");
        // The starting species itself is not added here. unlockEvolutionLine relies on
        // collectPreEvolutionPath having added it.
        Method create = factoryClass.getMethod("create", speciesClass);

        Object pokemon = create.invoke(null, species);
        // Takes at most 16 forward steps and follows only the first listed evolution at each
        // stage. The walk stops at an empty list, at any null result, or at a species already in
        // the set.
        for (int depth = 0; depth < 16 && pokemon != null; depth++) {
            Object evolutions = call(pokemon, "getEvolutions", new Class[]{Class.class}, new Object[]{evolutionClass});
            if (!(evolutions instanceof List<?> list) || list.isEmpty()) {
                break;
            }

            Object evolution = list.get(0);
            Object specification = call(evolution, "to");
            if (specification == null) {
                break;
            }

            Object nextPokemon = call(specification, "create");
            if (nextPokemon == null) {
                break;
            }

            Object nextSpecies = call(nextPokemon, "getSpecies");
            if (nextSpecies == null || !out.add(nextSpecies)) {
                break;
            }

            pokemon = nextPokemon;
        }
    }

    private static UUID getPokemonUUID(Object pokemon) throws Exception {
        Object uuid = call(pokemon, "getUUID");
        // Returns null when getUUID gives anything other than a UUID.
        return uuid instanceof UUID pokemonUUID ? pokemonUUID : null;
    }

    private static Method findCompatibleMethod(Class<?> type, String name, int parameterCount) throws Exception {
        Class<?> current = type;
        while (current != null) {
            // getDeclaredMethods includes non-public methods, hence setAccessible. The subclass is
            // searched before its superclasses, and the first name-and-count match wins. Within
            // one class, the order of the returned methods is unspecified.
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
                    method.setAccessible(true);
                    return method;
                }
            }
            current = current.getSuperclass();
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static boolean isBelreDor(Object ball) throws Exception {
        if (ball == null) {
            return false;
        }
        Object name = call(ball, "getName");
        // String.valueOf turns a null name into "null", so a nameless ball is rejected instead of
        // throwing.
        return "dark_ball".equals(String.valueOf(name));
    }

    private static Object call(Object target, String method) throws Exception {
        // getMethod finds only public methods, inherited ones included, and needs exact parameter
        // types, such as Boolean.TYPE for a boolean parameter in the overload below.
        return target.getClass().getMethod(method).invoke(target);
    }

    private static Object call(Object target, String method, Class<?>[] types, Object[] args) throws Exception {
        return target.getClass().getMethod(method, types).invoke(target, args);
    }

    private static void applyGuaranteedCatchMode(Object event) throws Exception {
        Object captureValues = call(event, "getCaptureValues");
        // Sets the rate to 255, the top of the range getBaseCatchRate clamps to, and resets the
        // ball bonus to 1.0.
        call(captureValues, "setCatchRate", new Class[]{Integer.TYPE}, new Object[]{255});
        call(captureValues, "setBallBonus", new Class[]{Double.TYPE}, new Object[]{1.0D});
    }

    // Uses the species' base catch rate, with a 5x ball bonus on the first battle turn.
    private static void applyQuickBallCatchMode(Object event, Object pokemon) throws Exception {
        int catchRate = getBaseCatchRate(pokemon);
        Object captureValues = call(event, "getCaptureValues");
        call(captureValues, "setCatchRate", new Class[]{Integer.TYPE}, new Object[]{catchRate});

        double ballBonus = 1.0D;
        Object battleController = call(pokemon, "getBattleController");
        if (battleController != null) {
            Object battleTurn = call(battleController, "battleTurn");
            // Turn 0 is the first battle turn. Outside a battle (null controller) or on any later
            // turn, the bonus stays 1.0. For example, catch rate 45 on turn 0 gives rate 45 and
            // bonus 5.0.
            if (battleTurn instanceof Number && ((Number) battleTurn).intValue() == 0) {
                ballBonus = 5.0D;
            }
        }
        call(captureValues, "setBallBonus", new Class[]{Double.TYPE}, new Object[]{ballBonus});
    }
}
