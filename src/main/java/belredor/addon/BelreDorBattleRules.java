/*
 * While AdminPhoneState.isSpecialCatch() is true, limits battles to the "dark_ball". The bag's
 * Poké Ball section shows at most one dark ball slot, using or throwing any other ball in battle
 * is canceled, and a successful in-battle dark-ball capture marks the caught participant as
 * fainted. Listeners are attached to Pixelmon's bus through reflection at HIGHEST priority and
 * also receive canceled events. A failed register() leaves the class unregistered so it can be
 * called again.
 */
package belredor.addon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

public final class BelreDorBattleRules {
   private static volatile boolean registered;

   private BelreDorBattleRules() {
   }

   public static void register() {
      // Double-checked locking on the volatile flag, as in the sibling hooks class.
      if (!registered) {
         synchronized (BelreDorBattleRules.class) {
            if (registered) {
               return;
            }

            try {
               Object bus = Class.forName("com.pixelmonmod.pixelmon.Pixelmon").getField("EVENT_BUS").get(null);
               Class priorityClass = Class.forName("net.neoforged.bus.api.EventPriority");
               Object priority = Enum.valueOf(priorityClass, "HIGHEST");
               Method addListener = bus.getClass().getMethod("addListener", priorityClass, Boolean.TYPE, Class.class, Consumer.class);
               addListener.invoke(bus, priority, true, Class.forName("com.pixelmonmod.pixelmon.api.events.battles.BagItemEvent$CollectItems$Pre"), (Consumer)BelreDorBattleRules::onCollectItems);
               addListener.invoke(bus, priority, true, Class.forName("com.pixelmonmod.pixelmon.api.events.battles.UseBattleItemEvent"), (Consumer)BelreDorBattleRules::onUseBattleItem);
               addListener.invoke(bus, priority, true, Class.forName("com.pixelmonmod.pixelmon.api.events.ThrowPokeballEvent"), (Consumer)BelreDorBattleRules::onThrowPokeball);
               addListener.invoke(bus, priority, true, Class.forName("com.pixelmonmod.pixelmon.api.events.CaptureEvent$SuccessfulCapture"), (Consumer)BelreDorBattleRules::onSuccessfulCapture);
               registered = true;
            } catch (Throwable e) {
               System.err.println("[BelreDor] Battle rules registration failed: " + e);
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Replaces the POKEBALLS section with a list holding only the first dark-ball slot. Example:
    * [poke, dark, dark] becomes [dark], and [poke, great] becomes an empty list, so no ball is
    * offered.
    */
   private static void onCollectItems(Object event) {
      try {
         if (!AdminPhoneState.isSpecialCatch()) {
            return;
         }

         Object section = call(event, "getSection");
         // Compares the section's string form, so any other section or a null section leaves the
         // list unchanged.
         if (section == null || !"POKEBALLS".equals(String.valueOf(section))) {
            return;
         }

         Object items = call(event, "getItems");
         if (!(items instanceof List<?>) || ((List)items).isEmpty()) {
            return;
         }

         List<Object> dark = new ArrayList<>(1);
         for(Object slot : (List)items) {
            // A null slot gives a null stack, which isBelreDorStack rejects.
            Object stack = slot == null ? null : call(slot, "itemStack");
            if (isBelreDorStack(stack)) {
               dark.add(slot);
               break;
            }
         }

         call(event, "setItems", new Class[]{List.class}, new Object[]{dark});
      } catch (Throwable e) {
         System.err.println("[BelreDor] Poké Ball menu filter failed: " + e);
      }
   }

   private static void onUseBattleItem(Object event) {
      try {
         if (!AdminPhoneState.isSpecialCatch()) {
            return;
         }

         Object stack = call(event, "getStack");
         // Items that are not balls pass through; only non-dark balls are canceled.
         if (isPokeBallStack(stack) && !isBelreDorStack(stack)) {
            call(event, "setCanceled", new Class[]{Boolean.TYPE}, new Object[]{true});
         }
      } catch (Throwable e) {
         System.err.println("[BelreDor] Battle Poké Ball restriction failed: " + e);
      }
   }

   private static void onThrowPokeball(Object event) {
      try {
         if (!AdminPhoneState.isSpecialCatch()) {
            return;
         }

         // Throws outside battle are not restricted.
         if (!event.getClass().getField("usedInBattle").getBoolean(event)) {
            return;
         }

         Object type = event.getClass().getField("type").get(event);
         // A null ball type is let through rather than canceled.
         if (type != null) {
            Object typeName = call(type, "getName");
            if (!"dark_ball".equals(String.valueOf(typeName))) {
               call(event, "setCanceled", new Class[]{Boolean.TYPE}, new Object[]{true});
            }
         }
      } catch (Throwable e) {
         System.err.println("[BelreDor] Battle throw restriction failed: " + e);
      }
   }

   /**
    * Handles only EmptyPokeBallEntity balls that are linked to a battle. It prefers the paired
    * entity's UUID and falls back to the event Pokémon's UUID. It then sets that battle
    * participant's health to 0 and its wait, onBattlefield and faintedAtEndOfTurn fields.
    */
   private static void onSuccessfulCapture(Object event) {
      try {
         if (!AdminPhoneState.isSpecialCatch()) {
            return;
         }

         Object ball = call(event, "getPokeBall");
         if (ball == null || !"dark_ball".equals(String.valueOf(call(ball, "getName")))) {
            return;
         }

         Object ballEntity = call(event, "getPokeBallEntity");
         if (ballEntity == null || !ballEntity.getClass().getName().contains("EmptyPokeBallEntity")) {
            return;
         }

         Object battle = call(ballEntity, "getLinkedBattle");
         if (battle == null) {
            return;
         }

         Object paired = call(ballEntity, "getPairedEntity");
         Object targetUuid = paired == null ? null : call(paired, "getUUID");
         if (targetUuid == null) {
            Object target = call(event, "getPokemon");
            targetUuid = target == null ? null : call(target, "getUUID");
         }

         if (targetUuid == null) {
            return;
         }

         // Looks up the participant by UUID within the battle; if it is not found, nothing is
         // changed.
         Object target = call(battle, "getPokemonFromUUID", new Class[]{UUID.class}, new Object[]{targetUuid});
         if (target != null) {
            call(target, "setHealth", new Class[]{Integer.TYPE}, new Object[]{0});
            setField(target, "wait", false);
            setField(target, "onBattlefield", false);
            setField(target, "faintedAtEndOfTurn", true);
         }
      } catch (Throwable e) {
         System.err.println("[BelreDor] Capture-as-faint handling failed: " + e);
         e.printStackTrace();
      }
   }

   private static boolean isPokeBallStack(Object item) {
      if (item == null) {
         return false;
      } else {
         try {
            Object maybe = Class.forName("com.pixelmonmod.pixelmon.items.PokeBallPart")
               .getMethod("getPokeBall", Class.forName("net.minecraft.world.item.ItemStack"))
               .invoke(null, item);
            return maybe instanceof Optional && ((Optional)maybe).isPresent();
         } catch (Throwable e) {
            return false;
         }
      }
   }

   /**
    * Looks up the ball type a second time after isPokeBallStack has checked it; any reflection
    * failure counts as not a dark ball.
    */
   private static boolean isBelreDorStack(Object item) {
      if (!isPokeBallStack(item)) {
         return false;
      } else {
         try {
            Object maybe = Class.forName("com.pixelmonmod.pixelmon.items.PokeBallPart")
               .getMethod("getPokeBall", Class.forName("net.minecraft.world.item.ItemStack"))
               .invoke(null, item);
            if (maybe instanceof Optional && !((Optional)maybe).isEmpty()) {
               return "dark_ball".equals(String.valueOf(call(((Optional)maybe).get(), "getName")));
            } else {
               return false;
            }
         } catch (Throwable e) {
            return false;
         }
      }
   }

   private static Object call(Object target, String method) throws Exception {
      return call(target, method, new Class[0], new Object[0]);
   }

   /**
    * A null target gives null, so chained calls stop quietly, but a missing method still throws
    * NoSuchMethodException.
    */
   private static Object call(Object target, String method, Class<?>[] parameterTypes, Object[] args) throws Exception {
      return target == null ? null : target.getClass().getMethod(method, parameterTypes).invoke(target, args);
   }

   private static void setField(Object target, String field, Object value) throws Exception {
      Field f = findField(target.getClass(), field);
      // Access checks are bypassed only when the field is not already accessible.
      if (!f.canAccess(target)) {
         f.setAccessible(true);
      }
      f.set(target, value);
   }

   /**
    * Walks from the runtime class up through its superclasses because getDeclaredField sees only
    * one class; the field found nearest the subclass wins.
    */
   private static Field findField(Class<?> type, String field) throws NoSuchFieldException {
      for(Class<?> current = type; current != null; current = current.getSuperclass()) {
         try {
            return current.getDeclaredField(field);
         } catch (NoSuchFieldException ignored) {
         }
      }

      throw new NoSuchFieldException(field);
   }
}
