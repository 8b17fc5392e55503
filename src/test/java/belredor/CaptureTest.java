/*
 * Tests the capture listeners through the three CaptureEvent stages. StartCapture either
 * guarantees the catch (rate 255, bonus 1.0) or, in Quick Ball mode, uses the species rate plus a
 * bonus. It also clears a boss's guards, keeping the first snapshot. SuccessfulCapture applies
 * each enabled effect and drops the snapshot, while FailedCapture restores it. The species chain
 * sprout, shrub, tree has rates 45, 90 and 45 and sizes 0.5, 1.0 and 1.5. Listeners react only to
 * the Dark Ball.
 */
package belredor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import belredor.addon.AdminPhoneState;
import com.pixelmonmod.pixelmon.api.events.CaptureEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.CaptureValues;
import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBall;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType;
import com.pixelmonmod.pixelmon.api.storage.PokemonStorage;
import com.pixelmonmod.pixelmon.api.storage.StoragePosition;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.status.StatusType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class CaptureTest extends ModTestBase {
    private final Species sprout = new Species("sprout", 45, 0.5);
    /**
     * The tests rely on a Pokémon of shrub evolving to tree and the Pokédex receiving all three
     * members.
     */
    private final Species shrub = sprout.evolvesInto(new Species("shrub", 90, 1.0));
    private final Species tree = shrub.evolvesInto(new Species("tree", 45, 1.5));
    private final ServerPlayer player = new ServerPlayer(new Level(false), 0);
    private final PokemonStorage storage = new PokemonStorage();
    private final StoragePosition position = new StoragePosition();

    private static CaptureValues start(PokeBall ball, Pokemon pokemon) {
        // Rate 10 and bonus 2.0 are values no listener sets, so seeing them unchanged proves a
        // listener left the capture alone.
        return post(new CaptureEvent.StartCapture(ball, pokemon, null, new CaptureValues(10, 2.0))).getCaptureValues();
    }

    /** A boss in a storage, carrying the uncatchable flag. */
    private Pokemon guardedBoss() {
        Pokemon boss = new Pokemon(shrub);
        boss.setIsBoss(true);
        boss.setStorage(storage, position);
        boss.addFlag("uncatchable");
        return boss;
    }

    private void assertGuarded(Pokemon pokemon, boolean guarded) {
        assertEquals(guarded, pokemon.isBoss());
        // Once the guards are cleared, storage and position must both be null, not only the boss
        // and uncatchable flags.
        assertSame(guarded ? storage : null, pokemon.getStorage());
        assertSame(guarded ? position : null, pokemon.getPosition());
        assertEquals(guarded, pokemon.isUncatchable());
    }

    @Test
    void aDarkBallStartGuaranteesTheCatchAndOpensABoss() {
        Pokemon boss = guardedBoss();
        CaptureValues values = start(DARK_BALL, boss);

        // In guaranteed mode the rate is forced to 255, the maximum, with a neutral bonus of 1.0.
        assertEquals(255, values.getCatchRate());
        assertEquals(1.0, values.getBallBonus());
        assertGuarded(boss, false);
    }

    @Test
    void quickBallModeUsesTheSpeciesRateAndAFirstTurnBonus() {
        // This switches to Quick Ball mode. Shrub's rate of 90 is used as it is, and the bonus is
        // 5.0 only with a controller built with 0. With 1, or with no controller at all, the bonus
        // is 1.0.
        AdminPhoneState.toggleGuaranteedCatch();
        Pokemon inBattle = new Pokemon(shrub);
        inBattle.setBattleController(new BattleController(0));
        CaptureValues values = start(DARK_BALL, inBattle);
        assertEquals(90, values.getCatchRate());
        assertEquals(5.0, values.getBallBonus());

        inBattle.setBattleController(new BattleController(1));
        assertEquals(1.0, start(DARK_BALL, inBattle).getBallBonus());
        assertEquals(1.0, start(DARK_BALL, new Pokemon(shrub)).getBallBonus());
    }

    @Test
    void quickBallCatchRateIsClampedAndIsOneWithoutASpecies() {
        AdminPhoneState.toggleGuaranteedCatch();
        // The species rate is clamped into 1 to 255: 0 becomes 1 and 300 becomes 255. A Pokémon
        // with no species gets 1.
        assertEquals(1, start(DARK_BALL, new Pokemon(new Species("stone", 0, 1.0))).getCatchRate());
        assertEquals(255, start(DARK_BALL, new Pokemon(new Species("gem", 300, 1.0))).getCatchRate());
        assertEquals(1, start(DARK_BALL, new Pokemon(null)).getCatchRate());
    }

    @Test
    void aDarkBallCatchMaxesAndEvolvesThePokemonAndFillsThePokedex() {
        Pokemon caught = new Pokemon(shrub);
        // Damage and poison are set first, so the full health and empty status set below prove the
        // catch healed the Pokémon.
        caught.setHealth(3);
        caught.addStatus(StatusType.POISON);
        start(DARK_BALL, caught);
        post(new CaptureEvent.SuccessfulCapture(DARK_BALL, caught, null, player));

        // With every toggle on, the Pokémon is raised to level 100, made shiny and evolved to the
        // end of its line. It takes tree's size and tree's fresh health, and the belredor_effects
        // flag is set in its persistent data.
        assertEquals(100, caught.getLevel());
        assertTrue(caught.isShiny());
        assertSame(tree, caught.getSpecies());
        assertEquals(1.5, caught.getSize());
        assertEquals(new Pokemon(tree).getHealth(), caught.getHealth());
        assertEquals(Set.of(), caught.getStatuses());
        assertTrue(caught.getPersistentData().getBoolean("belredor_effects"));
        for (BattleStatsType stat : BattleStatsType.values()) {
            assertEquals(31, caught.getStats().getIVs().getStat(stat));
            assertEquals(252, caught.getStats().getEVs().getStat(stat));
        }
        // The evolution-line Pokédex records every member of the line, including the pre-evolution
        // sprout.
        assertEquals(Set.of(sprout, shrub, tree), player.getPokedexNow().getCaught());
    }

    @Test
    void aCatchLeavesAloneWhatTheTogglesTurnOff() {
        // With these four toggles off, level, shininess, stats and the Pokédex stay as they were.
        AdminPhoneState.toggleMaxLevel();
        AdminPhoneState.toggleForcedShiny();
        AdminPhoneState.toggleMaxStats();
        AdminPhoneState.toggleEvolutionDex();
        Pokemon caught = new Pokemon(shrub);
        start(DARK_BALL, caught);
        post(new CaptureEvent.SuccessfulCapture(DARK_BALL, caught, null, player));

        assertEquals(1, caught.getLevel());
        assertFalse(caught.isShiny());
        assertEquals(0, caught.getStats().getIVs().getStat(BattleStatsType.SPEED));
        assertEquals(Set.of(), player.getPokedexNow().getCaught());
    }

    @Test
    void aFailedSpecialCatchRestoresTheBoss() {
        Pokemon boss = guardedBoss();
        start(DARK_BALL, boss);
        post(new CaptureEvent.FailedCapture(DARK_BALL, boss, null));

        // The failure restores boss flag, storage, position and uncatchable from the snapshot.
        assertGuarded(boss, true);
    }

    @Test
    void aSuccessfulSpecialCatchDropsTheBackup() {
        Pokemon boss = guardedBoss();
        start(DARK_BALL, boss);
        post(new CaptureEvent.SuccessfulCapture(DARK_BALL, boss, null, player));
        assertGuarded(boss, false);

        // The success dropped the snapshot, so a later failure has nothing to restore.
        post(new CaptureEvent.FailedCapture(DARK_BALL, boss, null));
        assertGuarded(boss, false);
    }

    @Test
    void theFirstBackupIsTheOneRestoredAfterTwoStarts() {
        Pokemon boss = guardedBoss();
        start(DARK_BALL, boss);
        // The second start sees the guards already cleared and must not replace the first snapshot
        // with that cleared state.
        start(DARK_BALL, boss);
        post(new CaptureEvent.FailedCapture(DARK_BALL, boss, null));

        assertGuarded(boss, true);
    }

    @Test
    void withSpecialCaptureOffAStartOpensNothing() {
        // With special capture off, the guaranteed rate of 255 still applies but the guards stay,
        // so these two toggles act independently.
        AdminPhoneState.toggleSpecialCatch();
        Pokemon boss = guardedBoss();
        assertEquals(255, start(DARK_BALL, boss).getCatchRate());

        assertGuarded(boss, true);
    }

    @Test
    void captureListenersIgnoreAnotherBallAndANullBall() {
        // A different ball and a null ball both leave every value and the Pokémon untouched
        // through all three stages.
        for (PokeBall ball : new PokeBall[]{new PokeBall("poke_ball"), null}) {
            Pokemon boss = guardedBoss();
            CaptureValues values = start(ball, boss);
            assertEquals(10, values.getCatchRate());
            assertEquals(2.0, values.getBallBonus());
            assertGuarded(boss, true);

            post(new CaptureEvent.SuccessfulCapture(ball, boss, null, player));
            post(new CaptureEvent.FailedCapture(ball, boss, null));
            assertEquals(1, boss.getLevel());
            assertFalse(boss.isShiny());
            assertSame(shrub, boss.getSpecies());
            assertEquals(0, boss.getStats().getIVs().getStat(BattleStatsType.HP));
            assertFalse(boss.getPersistentData().getBoolean("belredor_effects"));
            assertEquals(Set.of(), player.getPokedexNow().getCaught());
            assertGuarded(boss, true);
        }
    }
}
