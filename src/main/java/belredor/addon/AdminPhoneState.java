/*
 * Process-wide flags shared by the menu, which flips them, and by the capture listeners, which
 * read them. They live only in static fields, so each is true again whenever the class loads.
 */
package belredor.addon;

public final class AdminPhoneState {
    /**
     * volatile makes a flip made on one thread visible to reads on another. All six flags start
     * enabled.
     */
    private static volatile boolean forcedShiny = true;
    private static volatile boolean maxStats = true;
    private static volatile boolean evolutionDex = true;
    private static volatile boolean guaranteedCatch = true;
    private static volatile boolean maxLevel = true;
    private static volatile boolean specialCatch = true;

    private AdminPhoneState() {
    }

    public static boolean isForcedShiny() {
        return forcedShiny;
    }

    public static boolean toggleForcedShiny() {
        // Each toggle inverts its flag and returns the new value, which the menu puts in its chat
        // message.
        forcedShiny = !forcedShiny;
        return forcedShiny;
    }

    public static boolean isMaxStats() {
        return maxStats;
    }

    public static boolean toggleMaxStats() {
        maxStats = !maxStats;
        return maxStats;
    }

    public static boolean isEvolutionDex() {
        return evolutionDex;
    }

    public static boolean toggleEvolutionDex() {
        evolutionDex = !evolutionDex;
        return evolutionDex;
    }

    public static boolean isGuaranteedCatch() {
        return guaranteedCatch;
    }

    public static boolean toggleGuaranteedCatch() {
        guaranteedCatch = !guaranteedCatch;
        return guaranteedCatch;
    }

    public static boolean isMaxLevel() {
        return maxLevel;
    }

    public static boolean toggleMaxLevel() {
        maxLevel = !maxLevel;
        return maxLevel;
    }

    public static boolean isSpecialCatch() {
        return specialCatch;
    }

    public static boolean toggleSpecialCatch() {
        specialCatch = !specialCatch;
        return specialCatch;
    }
}
