/*
 * Tests the mod's client tick listener. While special capture is on, it clears the boss tier and
 * capture block on every displayed enemy, so the battle screen allows catching. On alternate ticks
 * it also spawns particles around each PixelmonEntity in the client level whose Pokémon was caught
 * with the Dark Ball.
 */
package belredor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import belredor.addon.AdminPhoneState;
import com.pixelmonmod.pixelmon.api.events.CaptureEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.boss.BossTierRegistry;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.client.ClientProxy;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

class ClientTickTest extends ModTestBase {
    private final Species species = new Species("shade", 45, 1.0);

    /**
     * Mirrors the server-side guards on the client: a boss tier plus a capture block.
     */
    private static ClientProxy.EnemyPokemon bossEnemy() {
        ClientProxy.EnemyPokemon enemy = new ClientProxy.EnemyPokemon();
        enemy.bossTier = BossTierRegistry.getBossTierOrNotBoss("legendary");
        enemy.blockCapture = true;
        return enemy;
    }

    @Test
    void withSpecialCaptureTheClientMayCatchEveryEnemy() {
        ClientProxy.EnemyPokemon enemy = bossEnemy();
        ClientProxy.battleManager = new ClientProxy.BattleManager();
        // The null entry must be skipped, and catching must still be allowed for the real enemy.
        ClientProxy.battleManager.displayedEnemyPokemon = new ClientProxy.EnemyPokemon[]{enemy, null};
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());

        assertTrue(ClientProxy.battleManager.isCatchPossible());
        assertSame(BossTierRegistry.NOT_BOSS, enemy.bossTier);
        assertFalse(enemy.blockCapture);

        // With special capture off, a fresh manager and enemy keep the capture block.
        AdminPhoneState.toggleSpecialCatch();
        ClientProxy.EnemyPokemon untouched = bossEnemy();
        ClientProxy.battleManager = new ClientProxy.BattleManager();
        ClientProxy.battleManager.displayedEnemyPokemon = new ClientProxy.EnemyPokemon[]{untouched};
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertFalse(ClientProxy.battleManager.isCatchPossible());
        assertTrue(untouched.blockCapture);
    }

    @Test
    void pokemonCaughtWithTheDarkBallGetParticlesEverySecondTick() {
        Pokemon caught = new Pokemon(species);
        // A successful Dark Ball capture marks this Pokémon, and the tick listener later finds it
        // through the entity.
        post(new CaptureEvent.SuccessfulCapture(DARK_BALL, caught, null, new ServerPlayer(new Level(false), 0)));
        ClientLevel level = new ClientLevel();
        PixelmonEntity marked = new PixelmonEntity(caught);
        marked.setPos(10, 64, 10);
        PixelmonEntity unmarked = new PixelmonEntity(new Pokemon(species));
        unmarked.setPos(-10, 64, -10);
        level.addFreshEntity(marked);
        level.addFreshEntity(unmarked);
        // An entity that is not a PixelmonEntity gets no particles.
        level.addFreshEntity(new Entity(UUID.randomUUID()));
        // The listener reads the level from the Minecraft instance, so it must be set before
        // ticking.
        Minecraft.getInstance().level = level;

        List<Integer> perTick = new ArrayList<>();
        // Over four ticks the marked entity gets 12 particles on every second tick. Either phase
        // is accepted, because the test does not fix which tick starts the cycle.
        for (int tick = 0; tick < 4; tick++) {
            int before = level.getParticles().size();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            perTick.add(level.getParticles().size() - before);
        }

        assertTrue(perTick.equals(List.of(0, 12, 0, 12)) || perTick.equals(List.of(12, 0, 12, 0)), perTick.toString());
        for (ClientLevel.Particle particle : level.getParticles()) {
            // Every particle lies within 2 blocks of the marked entity at x and z 10, so none were
            // spawned for the unmarked one.
            assertTrue(Math.abs(particle.x() - 10) < 2 && Math.abs(particle.z() - 10) < 2, particle.toString());
        }
    }
}
