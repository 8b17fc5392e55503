/*
 * Reflective hooks around a capture attempt made with a ball whose name is "dark_ball":
 * prepareCaptureStart can force the catch rate to 255 with a ball bonus of 1.0. In special-catch
 * mode it also saves the target Pokemon's boss flag, storage, position and uncatchable flag into
 * BACKUPS, then clears them. restoreAfterFailure puts the saved state back, while finishSuccessful
 * only drops the entry, so each prepared capture should end with one of the two. Target methods
 * are looked up by name through findMethod, and the public entry points catch every Throwable, so
 * a missing method leaves that step undone instead of failing the capture.
 */
package belredor.addon;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BelreDorHooks {
    // Original boss/storage/catchability state of Pokemon altered for a special catch, keyed by Pokemon UUID.
    private static final Map<UUID, Backup> BACKUPS = new ConcurrentHashMap<>();

    private BelreDorHooks() {
    }

    public static void captureStartBridge(Object capture) {
        prepareCaptureStart(capture);
    }

    public static void prepareCaptureStart(Object capture) {
        try {
            if (capture == null) {
                return;
            }

            // Uses call rather than callQuiet, so a capture without getPokeBall throws
            // NoSuchMethodException, which the outer catch turns into a silent return.
            if (!isBelreDor(call(capture, "getPokeBall"))) {
                return;
            }

            // Guaranteed mode applies even when special mode is off; forceGuaranteed checks the
            // ball again on its own.
            if (AdminPhoneState.isGuaranteedCatch()) {
                forceGuaranteed(capture);
            }

            if (!AdminPhoneState.isSpecialCatch()) {
                return;
            }

            // Falls back to getRaidPokemon when getPokemon is absent or returns null.
            Object pokemon = callQuiet(capture, "getPokemon");
            if (pokemon == null) {
                pokemon = callQuiet(capture, "getRaidPokemon");
            }

            if (pokemon == null) {
                return;
            }

            UUID uuid = asUUID(callQuiet(pokemon, "getUUID"));
            if (uuid == null) {
                return;
            }

            // putIfAbsent keeps the first snapshot, so a second prepare on an already stripped
            // Pokemon cannot overwrite the original state with the cleared values, such as boss
            // false.
            BACKUPS.putIfAbsent(uuid, new Backup(
                    bool(callQuiet(pokemon, "isBoss")),
                    callQuiet(pokemon, "getStorage"),
                    callQuiet(pokemon, "getPosition"),
                    bool(callQuiet(pokemon, "isUncatchable"))
            ));

            // Strip boss status, ownership and the uncatchable flag so the capture can succeed.
            invokeIfPresent(pokemon, "setIsBoss", new Class[]{boolean.class}, false);
            // If either storage class cannot be loaded, the exception comes from building the
            // arguments, outside invokeIfPresent's own catch, so the outer catch skips every later
            // step.
            invokeIfPresent(pokemon, "setStorage",
                    new Class[]{
                            classForName("com.pixelmonmod.pixelmon.api.storage.PokemonStorage"),
                            classForName("com.pixelmonmod.pixelmon.api.storage.StoragePosition")
                    },
                    null,
                    null
            );
            invokeIfPresent(pokemon, "removeFlag", new Class[]{String.class}, "uncatchable");

            Object captureValues = callQuiet(capture, "getCaptureValues");
            if (captureValues != null) {
                invokeIfPresent(captureValues, "setCatchRate", new Class[]{int.class}, 255);
                invokeIfPresent(captureValues, "setBallBonus", new Class[]{double.class}, 1.0D);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void prepareRaidCaptureStart(Object capture) {
        prepareCaptureStart(capture);
    }

    public static void restoreAfterFailure(Object capture) {
        try {
            restore(capture, true);
        } catch (Throwable ignored) {
        }
    }

    public static void finishSuccessful(Object capture) {
        try {
            // Same Pokemon lookup as restore, but the backup is only discarded, so the Pokemon
            // keeps the stripped state.
            Object pokemon = capture == null ? null : callQuiet(capture, "getPokemon");
            if (pokemon == null && capture != null) {
                pokemon = callQuiet(capture, "getRaidPokemon");
            }

            UUID uuid = pokemon == null ? null : asUUID(callQuiet(pokemon, "getUUID"));
            if (uuid != null) {
                BACKUPS.remove(uuid);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void forceGuaranteed(Object capture) {
        try {
            // callQuiet returns null for a null capture, so isBelreDor gives false and nothing is
            // changed.
            if (!isBelreDor(callQuiet(capture, "getPokeBall"))) {
                return;
            }

            Object captureValues = callQuiet(capture, "getCaptureValues");
            if (captureValues == null) {
                return;
            }

            invokeIfPresent(captureValues, "setCatchRate", new Class[]{int.class}, 255);
            invokeIfPresent(captureValues, "setBallBonus", new Class[]{double.class}, 1.0D);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The backup is removed whether or not restoreBackup is true; the flag only decides if the
     * saved values are written back.
     */
    private static void restore(Object capture, boolean restoreBackup) throws Exception {
        if (capture == null) {
            return;
        }

        Object pokemon = callQuiet(capture, "getPokemon");
        if (pokemon == null) {
            pokemon = callQuiet(capture, "getRaidPokemon");
        }

        if (pokemon == null) {
            return;
        }

        UUID uuid = asUUID(callQuiet(pokemon, "getUUID"));
        if (uuid == null) {
            return;
        }

        Backup backup = BACKUPS.remove(uuid);
        if (backup != null && restoreBackup) {
            invokeIfPresent(pokemon, "setIsBoss", new Class[]{boolean.class}, backup.boss);

            // Writes back the saved storage and position exactly as recorded, including null when
            // the getters were absent.
            invokeIfPresent(pokemon, "setStorage",
                    new Class[]{
                            classForName("com.pixelmonmod.pixelmon.api.storage.PokemonStorage"),
                            classForName("com.pixelmonmod.pixelmon.api.storage.StoragePosition")
                    },
                    backup.storage,
                    backup.position
            );

            // The flag is re-added only if it was present before, whereas the boss flag is always
            // set back to its saved value.
            if (backup.uncatchable) {
                invokeIfPresent(pokemon, "addFlag", new Class[]{String.class}, "uncatchable");
            }
        }
    }

    private static boolean isBelreDor(Object ball) throws Exception {
        if (ball == null) {
            return false;
        }

        // String.valueOf turns a null name into "null", so a ball without getName never matches.
        return "dark_ball".equals(String.valueOf(callQuiet(ball, "getName")));
    }

    private static Object call(Object target, String methodName) throws Exception {
        // With no types given, the first declared zero-argument method of that name, walking up
        // from the class, is used.
        Method method = findMethod(target.getClass(), methodName, 0);
        if (method == null) {
            throw new NoSuchMethodException(methodName);
        }
        return method.invoke(target);
    }

    private static Object callQuiet(Object target, String methodName) {
        try {
            return target == null ? null : call(target, methodName);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static void invokeIfPresent(Object target, String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            if (target == null) {
                return;
            }

            // The length of paramTypes fixes the parameter count, so an overload with a different
            // arity is never picked.
            Method method = findMethod(target.getClass(), methodName, paramTypes.length, paramTypes);
            if (method == null) {
                return;
            }

            method.invoke(target, args);
        } catch (Throwable ignored) {
        }
    }

    // Searches declared methods up the class hierarchy, then falls back to public lookup.
    private static Method findMethod(Class<?> type, String methodName, int paramCount, Class<?>... paramTypes) {
        // getDeclaredMethods includes private methods but not interface methods, and each
        // superclass is searched in turn until Object.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (!method.getName().equals(methodName) || method.getParameterCount() != paramCount) {
                    continue;
                }

                // An empty type list accepts the first method whose name and count match, with no
                // type check.
                if (paramTypes == null || paramTypes.length == 0) {
                    return accessible(method);
                }

                Class<?>[] actualTypes = method.getParameterTypes();
                boolean matches = true;
                for (int index = 0; index < actualTypes.length; index++) {
                    if (!compatible(actualTypes[index], paramTypes[index])) {
                        matches = false;
                        break;
                    }
                }

                if (matches) {
                    return accessible(method);
                }
            }
        }

        try {
            // Public lookup also finds methods inherited from interfaces, which the superclass
            // walk above misses.
            return paramTypes == null ? null : accessible(type.getMethod(methodName, paramTypes));
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Method accessible(Method method) {
        try {
            // If access cannot be granted, the method is still returned; a later invoke may then
            // throw, and each caller catches that.
            method.setAccessible(true);
        } catch (Throwable ignored) {
        }
        return method;
    }

    /**
     * Reference types match when either is assignable from the other. A primitive parameter
     * matches only itself or its wrapper for boolean, int and double: declared int matches
     * int.class or Integer.class, while declared long matches only long.class.
     */
    private static boolean compatible(Class<?> declared, Class<?> wanted) {
        if (declared.equals(wanted)) {
            return true;
        }

        if (!declared.isPrimitive()) {
            return wanted.isAssignableFrom(declared) || declared.isAssignableFrom(wanted);
        }

        if (declared == Boolean.TYPE) {
            return wanted == Boolean.class;
        }

        if (declared == Integer.TYPE) {
            return wanted == Integer.class;
        }

        if (declared == Double.TYPE) {
            return wanted == Double.class;
        }

        return false;
    }

    private static Class<?> classForName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    private static UUID asUUID(Object value) {
        return value instanceof UUID ? (UUID) value : null;
    }

    private static boolean bool(Object value) {
        // A null or non-Boolean result counts as false, so a Pokemon without isBoss is recorded as
        // not a boss.
        return value instanceof Boolean && (Boolean) value;
    }

    /**
     * State of the Pokemon before prepareCaptureStart stripped it: its boss flag, its storage and
     * position in it, and whether it carried the uncatchable flag.
     */
    private static final class Backup {
        final boolean boss;
        final Object storage;
        final Object position;
        final boolean uncatchable;

        Backup(boolean boss, Object storage, Object position, boolean uncatchable) {
            this.boss = boss;
            this.storage = storage;
            this.position = position;
            this.uncatchable = uncatchable;
        }
    }
}
