/*
 * Tests the mod's battle listeners on Pixelmon's bus. In setUp the target entity is made a
 * legendary boss with an owner and the uncatchable flag. A Dark Ball used in battle, or hitting
 * the target, clears those three guards; a failed capture puts them back from the first snapshot
 * taken, and a successful one faints the target. Only the Dark Ball may be picked from the bag or
 * thrown in battle. When special capture is toggled off, every listener leaves events and the
 * target untouched.
 */
package belredor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import belredor.addon.AdminPhoneState;
import com.pixelmonmod.pixelmon.api.events.CaptureEvent;
import com.pixelmonmod.pixelmon.api.events.PokeBallImpactEvent;
import com.pixelmonmod.pixelmon.api.events.ThrowPokeballEvent;
import com.pixelmonmod.pixelmon.api.events.battles.BagItemEvent;
import com.pixelmonmod.pixelmon.api.events.battles.UseBattleItemEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.boss.BossTier;
import com.pixelmonmod.pixelmon.api.pokemon.boss.BossTierRegistry;
import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBall;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.comm.packetHandlers.battles.SetPokeBallIdPacket;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;
import com.pixelmonmod.pixelmon.entities.pokeballs.EmptyPokeBallEntity;
import com.pixelmonmod.pixelmon.items.PokeBallPart;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BattleTest extends ModTestBase {
    private static final PokeBall POKE_BALL = new PokeBall("poke_ball");
    /**
     * assertGuarded compares against this tier when the guards are present and against NOT_BOSS
     * once they are cleared.
     */
    private static final BossTier LEGENDARY = BossTierRegistry.getBossTierOrNotBoss("legendary");

    private final Level level = new Level(false);
    private final ServerPlayer player = new ServerPlayer(level, 0);
    private final UUID owner = UUID.randomUUID();
    private final Pokemon wild = new Pokemon(new Species("shade", 45, 1.0));
    private final PixelmonEntity entity = new PixelmonEntity(wild);
    private final BattleController.Participant target = new BattleController.Participant(entity);
    private final BattleController battle = new BattleController(1, target);
    private final BattleController.PlayerParticipant user = new BattleController.PlayerParticipant(player, battle);
    /**
     * Each test starts with five Dark Balls, so a consumed ball shows as a count of 4.
     */
    private final ItemStack darkBalls = new ItemStack(new PokeBallPart(DARK_BALL), 5);
    private final ItemStack pokeBalls = new ItemStack(new PokeBallPart(POKE_BALL), 5);

    /** The target is a legendary boss with an owner, carrying the uncatchable flag. */
    @BeforeEach
    void guardTheTarget() {
        entity.setBossTier(LEGENDARY);
        entity.setOwnerUUID(owner);
        entity.setUncatchable(true);
    }

    /**
     * True expects the three values set by guardTheTarget. False expects NOT_BOSS, no owner and
     * catchable.
     */
    private void assertGuarded(boolean guarded) {
        assertSame(guarded ? LEGENDARY : BossTierRegistry.NOT_BOSS, entity.getBossTier());
        assertEquals(guarded ? owner : null, entity.getOwnerUUID());
        assertEquals(guarded, entity.isUncatchable());
    }

    /**
     * The event is canceled because the mod throws the ball itself. The spawned ball is the
     * level's only entity, so it is read from index 0.
     */
    private EmptyPokeBallEntity useDarkBall() {
        assertTrue(post(new UseBattleItemEvent(user, darkBalls, target)).isCanceled());
        return (EmptyPokeBallEntity) level.getEntities().getAll().get(0);
    }

    @Test
    void battlesAllowOnlyTheDarkBall() {
        // The filter keeps only the entry at index 1. The Poké Balls go, and so does the third
        // entry, a second Dark Ball stack, so exactly one Dark Ball entry reaches the bag.
        List<BagItemEvent.BagItem> bag = List.of(new BagItemEvent.BagItem(pokeBalls), new BagItemEvent.BagItem(darkBalls),
                new BagItemEvent.BagItem(new ItemStack(new PokeBallPart(DARK_BALL))));
        BagItemEvent.CollectItems.Pre collect = post(new BagItemEvent.CollectItems.Pre(BagItemEvent.BagSection.POKEBALLS, bag));
        assertEquals(List.of(bag.get(1)), collect.getItems());

        // Other balls are refused in battle, while a non-ball item such as dye passes.
        // ThrowPokeballEvent is canceled only for a non-Dark ball posted with true.
        assertTrue(post(new UseBattleItemEvent(user, pokeBalls, target)).isCanceled());
        assertFalse(post(new UseBattleItemEvent(user, new ItemStack(Items.RED_DYE), target)).isCanceled());
        assertTrue(post(new ThrowPokeballEvent(POKE_BALL, true)).isCanceled());
        assertFalse(post(new ThrowPokeballEvent(DARK_BALL, true)).isCanceled());
        assertFalse(post(new ThrowPokeballEvent(POKE_BALL, false)).isCanceled());
    }

    @Test
    void aDarkBallInBattleIsThrownByTheModAndItsCatchFaintsTheTarget() {
        EmptyPokeBallEntity ball = useDarkBall();
        // The thrown ball is paired with both the target and the battle. Its id goes out in one
        // SetPokeBallIdPacket, and one ball is consumed, 5 to 4.
        assertEquals(1, level.getEntities().getAll().size());
        assertSame(entity, ball.getPairedEntity());
        assertSame(battle, ball.getLinkedBattle());
        assertSame(DARK_BALL, ball.getBallType());
        assertEquals(1, battle.getBroadcastPackets().size());
        assertEquals(ball.getId(), ((SetPokeBallIdPacket) battle.getBroadcastPackets().get(0)).getId());
        assertEquals(4, darkBalls.getCount());
        assertGuarded(false);

        // A success inside battle sets health to 0 and marks the participant fainted and off the
        // battlefield, so the battle ends the turn without it.
        post(new CaptureEvent.SuccessfulCapture(DARK_BALL, wild, ball, player));
        assertEquals(0, wild.getHealth());
        assertTrue(target.faintedAtEndOfTurn);
        assertFalse(target.wait);
        assertFalse(target.onBattlefield);
    }

    @Test
    void aFailedDarkBallInBattleRestoresTheTarget() {
        EmptyPokeBallEntity ball = useDarkBall();
        // A failure restores all three guards, and the target is not fainted.
        post(new CaptureEvent.FailedCapture(DARK_BALL, wild, ball));

        assertGuarded(true);
        assertFalse(target.faintedAtEndOfTurn);
    }

    @Test
    void aDarkBallHittingAWildPokemonOpensItAndKeepsTheFirstSnapshot() {
        // This ball has no linked battle, as when it is thrown at a wild Pokémon.
        EmptyPokeBallEntity thrown = new EmptyPokeBallEntity(level, player, entity, DARK_BALL, null);
        post(new PokeBallImpactEvent(thrown, entity));
        assertGuarded(false);

        // The second impact finds the guards already cleared. If it took a new snapshot, the
        // failure would restore the cleared state, so assertGuarded(true) proves the first
        // snapshot is kept.
        post(new PokeBallImpactEvent(thrown, entity));
        post(new CaptureEvent.FailedCapture(DARK_BALL, wild, thrown));
        assertGuarded(true);
    }

    @Test
    void withSpecialCaptureOffBattlesAreLeftAlone() {
        // This turns special capture off; it was on, as every toggle is at the start of a test.
        AdminPhoneState.toggleSpecialCatch();
        List<BagItemEvent.BagItem> bag = List.of(new BagItemEvent.BagItem(pokeBalls), new BagItemEvent.BagItem(darkBalls));
        assertEquals(bag, post(new BagItemEvent.CollectItems.Pre(BagItemEvent.BagSection.POKEBALLS, bag)).getItems());
        assertFalse(post(new UseBattleItemEvent(user, pokeBalls, target)).isCanceled());
        assertFalse(post(new UseBattleItemEvent(user, darkBalls, target)).isCanceled());
        assertFalse(post(new ThrowPokeballEvent(POKE_BALL, true)).isCanceled());
        post(new PokeBallImpactEvent(new EmptyPokeBallEntity(level, player, entity, DARK_BALL, null), entity));

        // Nothing was consumed or spawned, and the impact left the guards in place.
        assertEquals(5, darkBalls.getCount());
        assertEquals(List.of(), level.getEntities().getAll());
        assertGuarded(true);

        EmptyPokeBallEntity ball = new EmptyPokeBallEntity(level, player, entity, DARK_BALL, battle);
        // Even a Dark Ball success inside the battle does not faint the target in this mode.
        post(new CaptureEvent.SuccessfulCapture(DARK_BALL, wild, ball, player));
        assertFalse(target.faintedAtEndOfTurn);
    }
}
