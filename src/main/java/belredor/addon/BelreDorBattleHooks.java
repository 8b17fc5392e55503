/*
 * Hooks Pixelmon and NeoForge event buses through reflection so that, while
 * AdminPhoneState.isSpecialCatch() is true, a ball whose name is "dark_ball" can capture a target
 * that is a boss, has an owner or is flagged uncatchable. Impact and battle-item events record the
 * target's boss tier, owner UUID and uncatchable flags in BACKUPS, keyed by entity UUID, and then
 * clear those values. Capture events drop the record and put the values back only after a failed
 * capture. A client tick hook keeps the client battle screen allowing capture. Every Pixelmon and
 * NeoForge type is looked up by name, and errors are logged or swallowed instead of reaching the
 * bus.
 */
package belredor.addon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class BelreDorBattleHooks {
   /**
    * Set to true only after all four Pixelmon listeners are attached; a failure leaves it false,
    * so a later register() call tries again.
    */
   private static volatile boolean registered;
   /**
    * An entry is created the first time a target is opened and is removed by either capture event,
    * so repeated throws at one target keep its original state rather than the already cleared one.
    */
   private static final Map<UUID, Backup> BACKUPS = new ConcurrentHashMap<>();

   private BelreDorBattleHooks() {
   }

   public static void register() {
      // Double-checked locking: the volatile read skips the lock once registration has succeeded,
      // and the second check inside the lock stops two threads from both registering.
      if (!registered) {
         synchronized (BelreDorBattleHooks.class) {
            if (registered) {
               return;
            }

            try {
               Object pixelmonBus = Class.forName("com.pixelmonmod.pixelmon.Pixelmon").getField("EVENT_BUS").get(null);
               Class eventPriorityClass = Class.forName("net.neoforged.bus.api.EventPriority");
               // The raw Class lets Enum.valueOf take an enum loaded at runtime; HIGHEST priority
               // and the true receive-canceled flag make these listeners run early and also see
               // events that were already canceled.
               Object priority = Enum.valueOf(eventPriorityClass, "HIGHEST");
               Method addListener = pixelmonBus.getClass().getMethod("addListener", eventPriorityClass, Boolean.TYPE, Class.class, Consumer.class);
               addListener.invoke(pixelmonBus, priority, true, Class.forName("com.pixelmonmod.pixelmon.api.events.battles.UseBattleItemEvent"), (Consumer)BelreDorBattleHooks::onUseBattleItem);
               addListener.invoke(pixelmonBus, priority, true, Class.forName("com.pixelmonmod.pixelmon.api.events.PokeBallImpactEvent"), (Consumer)BelreDorBattleHooks::onPokeBallImpact);
               addListener.invoke(pixelmonBus, priority, true, Class.forName("com.pixelmonmod.pixelmon.api.events.CaptureEvent$FailedCapture"), (Consumer)BelreDorBattleHooks::onFailedCapture);
               addListener.invoke(pixelmonBus, priority, true, Class.forName("com.pixelmonmod.pixelmon.api.events.CaptureEvent$SuccessfulCapture"), (Consumer)BelreDorBattleHooks::onSuccessfulCapture);

               // The client tick event class does not exist on a dedicated server, so this failure
               // is ignored and registration still counts as done.
               try {
                  Object forgeBus = Class.forName("net.neoforged.neoforge.common.NeoForge").getField("EVENT_BUS").get(null);
                  Class<?> tickEventClass = Class.forName("net.neoforged.neoforge.client.event.ClientTickEvent$Post");
                  Object normalPriority = Enum.valueOf(eventPriorityClass, "NORMAL");
                  forgeBus.getClass().getMethod("addListener", eventPriorityClass, Boolean.TYPE, Class.class, Consumer.class)
                     .invoke(forgeBus, normalPriority, true, tickEventClass, (Consumer)BelreDorBattleHooks::onClientTick);
               } catch (Throwable ignored) {
               }

               registered = true;
            } catch (Throwable e) {
               System.err.println("[Dark Ball] Battle hook registration failed: " + e);
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Thrown-ball path: opens the hit entity only when the event has an entity hit and that
    * entity's class name contains "PixelmonEntity".
    */
   private static void onPokeBallImpact(Object event) {
      try {
         if (!AdminPhoneState.isSpecialCatch()) {
            return;
         }

         Object pokeBall = event.getClass().getMethod("getPokeBall").invoke(event);
         if (!isBelreDor(tryCall(pokeBall, "getBallType"))) {
            return;
         }

         Object maybeTarget = event.getClass().getMethod("getEntityHit").invoke(event);
         if (!(maybeTarget instanceof Optional) || !((Optional)maybeTarget).isPresent()) {
            return;
         }

         Object entity = ((Optional)maybeTarget).get();
         if (!entity.getClass().getName().contains("PixelmonEntity")) {
            return;
         }

         UUID targetUuid = (UUID)entity.getClass().getMethod("getUUID").invoke(entity);
         if (targetUuid != null) {
            backupAndOpenTarget(entity, targetUuid);
         }
      } catch (Throwable e) {
         System.err.println("[Dark Ball] Special impact hook failed: " + e);
      }
   }

   /**
    * In-battle path: after opening the target, this builds an EmptyPokeBallEntity itself, adds it
    * to the world, broadcasts its entity id to the battle, consumes one item and cancels the
    * event, so Pixelmon's own handling of the item does not run.
    */
   private static void onUseBattleItem(Object event) {
      try {
         if (!AdminPhoneState.isSpecialCatch()) {
            return;
         }

         Object item = event.getClass().getMethod("getStack").invoke(event);
         Object ball = getPokeBall(item);
         if (!isBelreDor(ball)) {
            return;
         }

         Object user = event.getClass().getMethod("getUser").invoke(event);
         Object target = event.getClass().getMethod("getTarget").invoke(event);
         if (user == null || target == null) {
            return;
         }

         Object player = user.getClass().getMethod("getPlayerOwner").invoke(user);
         Object pixelmon = target.getClass().getMethod("getEntity").invoke(target);
         if (player == null || pixelmon == null) {
            return;
         }

         UUID targetUuid = (UUID)pixelmon.getClass().getMethod("getUUID").invoke(pixelmon);
         if (targetUuid == null) {
            return;
         }

         backupAndOpenTarget(pixelmon, targetUuid);

         // Reads the player's public level field; it becomes the world that the new ball entity is
         // created in and added to.
         Object level = player.getClass().getField("level").get(player);
         Object battleController = user.getClass().getMethod("getBattleController").invoke(user);
         Class<?> ballClass = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBall");
         Class<?> pixelmonClass = Class.forName("com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity");
         Class<?> battleControllerClass = Class.forName("com.pixelmonmod.pixelmon.battles.controller.BattleController");
         Object ballEntity = Class.forName("com.pixelmonmod.pixelmon.entities.pokeballs.EmptyPokeBallEntity")
            .getConstructor(Class.forName("net.minecraft.world.level.Level"), Class.forName("net.minecraft.world.entity.LivingEntity"), pixelmonClass, ballClass, battleControllerClass)
            .newInstance(level, player, pixelmon, ball, battleController);
         level.getClass().getMethod("addFreshEntity", Class.forName("net.minecraft.world.entity.Entity")).invoke(level, ballEntity);
         Object idPacket = Class.forName("com.pixelmonmod.pixelmon.comm.packetHandlers.battles.SetPokeBallIdPacket")
            .getConstructor(int.class)
            .newInstance(((Number)ballEntity.getClass().getMethod("getId").invoke(ballEntity)).intValue());
         battleController.getClass().getMethod("broadcastPacket", Class.forName("com.pixelmonmod.pixelmon.comm.data.PixelmonPacket"))
            .invoke(battleController, idPacket);
         Class.forName("com.pixelmonmod.pixelmon.api.battles.BattleItemScanner")
            .getMethod("consumeItem", Class.forName("net.minecraft.world.item.ItemStack"), Class.forName("net.minecraft.server.level.ServerPlayer"))
            .invoke(null, item, player);
         // Cancelling comes last; if any earlier reflective step throws, the catch only logs, the
         // event stays uncancelled, and the target may already be opened with its backup recorded.
         event.getClass().getMethod("setCanceled", Boolean.TYPE).invoke(event, true);
      } catch (Throwable e) {
         System.err.println("[Dark Ball] Special battle capture hook failed: " + e);
         e.printStackTrace();
      }
   }

   /**
    * The snapshot is taken only when no entry exists yet, and each clearing step has its own try,
    * so a missing method skips only that step. Example: a boss with owner X and isUncatchable true
    * is saved as Backup(tier, X, true, nested flag), then set to the "not_boss" tier, owner null,
    * flag removed.
    */
   private static void backupAndOpenTarget(Object pixelmon, UUID targetUuid) throws Exception {
      if (!BACKUPS.containsKey(targetUuid)) {
         Object bossTier = tryCall(pixelmon, "getBossTier");
         Object owner = tryCall(pixelmon, "getOwnerUUID");
         // bool() turns a null from a missing method into false, so restore will not add a flag
         // that could not be read.
         boolean uncatchable = bool(tryCall(pixelmon, "isUncatchable"));
         Object nested = tryCall(pixelmon, "getPokemon");
         boolean nestedUncatchable = bool(tryCall(nested, "isUncatchable"));
         BACKUPS.put(targetUuid, new Backup(bossTier, owner, uncatchable, nestedUncatchable));
      }

      try {
         Object notBoss = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.boss.BossTierRegistry")
            .getMethod("getBossTierOrNotBoss", String.class)
            .invoke(null, "not_boss");
         // invokeCompatible is used because the parameter type of setBossTier is never named here;
         // the first one-argument overload that accepts the value is called.
         invokeCompatible(pixelmon, "setBossTier", notBoss);
      } catch (Throwable ignored) {
      }

      try {
         // Passes a single null argument, which clears the owner.
         invoke(pixelmon, "setOwnerUUID", new Class[]{UUID.class}, new Object[]{null});
      } catch (Throwable ignored) {
      }

      try {
         invoke(pixelmon, "removeFlag", new Class[]{String.class}, new Object[]{"uncatchable"});
      } catch (Throwable ignored) {
      }

      try {
         invoke(pixelmon, "setUncatchable", new Class[]{Boolean.TYPE}, new Object[]{false});
      } catch (Throwable ignored) {
      }

      try {
         Object nested = tryCall(pixelmon, "getPokemon");
         if (nested != null) {
            invoke(nested, "removeFlag", new Class[]{String.class}, new Object[]{"uncatchable"});
         }
      } catch (Throwable ignored) {
      }
   }

   private static void onFailedCapture(Object event) {
      restoreFromEvent(event, true);
   }

   private static void onSuccessfulCapture(Object event) {
      restoreFromEvent(event, false);
   }

   // The backup is always dropped; the saved state is only put back after a failed capture.
   private static void restoreFromEvent(Object event, boolean failed) {
      try {
         Object pokemon = event.getClass().getMethod("getPokemon").invoke(event);
         if (pokemon == null) {
            return;
         }

         UUID targetUuid = (UUID)pokemon.getClass().getMethod("getUUID").invoke(pokemon);
         if (targetUuid == null) {
            return;
         }

         Backup backup = BACKUPS.remove(targetUuid);
         if (backup == null || !failed) {
            return;
         }

         // The entity to restore is reached through the ball entity's paired entity; if the ball
         // entity or its pairing is missing, the backup is still discarded with nothing restored.
         Object ballEntity = tryCall(event, "getPokeBallEntity");
         Object pixelmon = ballEntity == null ? null : tryCall(ballEntity, "getPairedEntity");
         if (pixelmon != null) {
            restore(pixelmon, backup);
         }
      } catch (Throwable ignored) {
      }
   }

   /**
    * Restores the boss tier only when one was saved. The owner is always written back, even when
    * the saved owner is null. Uncatchable flags are added again only if they were true; the nested
    * Pokémon gets only addFlag.
    */
   private static void restore(Object pixelmon, Backup backup) throws Exception {
      if (backup.bossTier != null) {
         try {
            invokeCompatible(pixelmon, "setBossTier", backup.bossTier);
         } catch (Throwable ignored) {
         }
      }

      try {
         invoke(pixelmon, "setOwnerUUID", new Class[]{UUID.class}, new Object[]{backup.owner});
      } catch (Throwable ignored) {
      }

      if (backup.uncatchable) {
         try {
            invoke(pixelmon, "addFlag", new Class[]{String.class}, new Object[]{"uncatchable"});
         } catch (Throwable ignored) {
         }

         try {
            invoke(pixelmon, "setUncatchable", new Class[]{Boolean.TYPE}, new Object[]{true});
         } catch (Throwable ignored) {
         }
      }

      if (backup.pokemonUncatchable) {
         try {
            Object nested = tryCall(pixelmon, "getPokemon");
            if (nested != null) {
               invoke(nested, "addFlag", new Class[]{String.class}, new Object[]{"uncatchable"});
            }
         } catch (Throwable ignored) {
         }
      }
   }

   /**
    * Runs every client tick while the mode is on. It forces the private catchPossible field to
    * true through setAccessible, and for each displayed enemy it sets bossTier to NOT_BOSS and
    * blockCapture to false, so whatever those fields held is overwritten again on every tick.
    */
   private static void onClientTick(Object event) {
      try {
         if (!AdminPhoneState.isSpecialCatch()) {
            return;
         }

         Object battleManager = Class.forName("com.pixelmonmod.pixelmon.client.ClientProxy").getField("battleManager").get(null);
         if (battleManager == null) {
            return;
         }

         Field catchPossible = battleManager.getClass().getDeclaredField("catchPossible");
         catchPossible.setAccessible(true);
         catchPossible.setBoolean(battleManager, true);
         Object displayed = battleManager.getClass().getField("displayedEnemyPokemon").get(battleManager);
         // If displayedEnemyPokemon is null or not an Object array, nothing else is changed on
         // that tick.
         if (!(displayed instanceof Object[] pokemons)) {
            return;
         }

         for(Object pokemon : pokemons) {
            if (pokemon != null) {
               try {
                  Object notBoss = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.boss.BossTierRegistry").getField("NOT_BOSS").get(null);
                  pokemon.getClass().getField("bossTier").set(pokemon, notBoss);
               } catch (Throwable ignored) {
               }

               try {
                  pokemon.getClass().getField("blockCapture").setBoolean(pokemon, false);
               } catch (Throwable ignored) {
               }
            }
         }
      } catch (Throwable ignored) {
      }
   }

   /**
    * Returns the ball type from a present Optional; an empty Optional, any other result or a null
    * item gives null.
    */
   private static Object getPokeBall(Object item) throws Exception {
      if (item == null) {
         return null;
      } else {
         Object maybePokeBall = Class.forName("com.pixelmonmod.pixelmon.items.PokeBallPart")
            .getMethod("getPokeBall", Class.forName("net.minecraft.world.item.ItemStack"))
            .invoke(null, item);
         return maybePokeBall instanceof Optional ? (((Optional)maybePokeBall).isPresent() ? ((Optional)maybePokeBall).get() : null) : null;
      }
   }

   /**
    * Compares the string form of getName() with "dark_ball"; a null ball is never a match.
    */
   private static boolean isBelreDor(Object ball) throws Exception {
      if (ball == null) {
         return false;
      } else {
         Object name = ball.getClass().getMethod("getName").invoke(ball);
         return "dark_ball".equals(String.valueOf(name));
      }
   }

   /**
    * Any failure, including a missing method, becomes null, so callers cannot tell a missing
    * method from a real null result.
    */
   private static Object tryCall(Object owner, String method) {
      if (owner == null) {
         return null;
      } else {
         try {
            return owner.getClass().getMethod(method).invoke(owner);
         } catch (Throwable e) {
            return null;
         }
      }
   }

   private static Object invoke(Object owner, String method, Class<?>[] types, Object[] args) throws Exception {
      return owner.getClass().getMethod(method, types).invoke(owner, args);
   }

   /**
    * Takes the first match in getMethods() order, which is not specified; a null value matches any
    * one-parameter method with this name.
    */
   private static Object invokeCompatible(Object owner, String method, Object value) throws Exception {
      for(Method candidate : owner.getClass().getMethods()) {
         if (candidate.getName().equals(method) && candidate.getParameterCount() == 1 && (value == null || candidate.getParameterTypes()[0].isInstance(value))) {
            return candidate.invoke(owner, value);
         }
      }

      throw new NoSuchMethodException(method);
   }

   private static boolean bool(Object value) {
      return value instanceof Boolean && (Boolean)value;
   }

   /**
    * Pre-open state of one target. The two flags track the entity's own uncatchable value and the
    * one on its nested getPokemon() object separately.
    */
   private static final class Backup {
      final Object bossTier;
      final Object owner;
      final boolean uncatchable;
      final boolean pokemonUncatchable;

      Backup(Object bossTier, Object owner, boolean uncatchable, boolean pokemonUncatchable) {
         this.bossTier = bossTier;
         this.owner = owner;
         this.uncatchable = uncatchable;
         this.pokemonUncatchable = pokemonUncatchable;
      }
   }
}
