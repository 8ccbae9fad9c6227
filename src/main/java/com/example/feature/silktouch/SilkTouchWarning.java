/*
 * Each client tick, this decides whether a no-silk-touch warning should be shown and stores the
 * answer in one shared flag, which is read through shouldShowWarning() and paired with
 * getWarningText(). initialize() must be called once to register the tick callback, and until then
 * the flag stays false. The callback checks the config switch and player state first, then the
 * held item's enchantments, and then tests the block under the crosshair against the enabled block
 * groups. Every path through the callback writes the flag, so a true value never outlives the tick
 * that set it.
 */
package com.example.feature.silktouch;

import com.example.config.PplMiniConfig;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

@Environment(EnvType.CLIENT)
public class SilkTouchWarning {
   /**
    * The text is built once and reused; §c is the legacy formatting code for red text.
    */
   private static final class_2561 WARNING_TEXT = class_2561.method_43470("§c⚠ Нет шёлкового касания!");
   /**
    * This is an AtomicBoolean because the tick callback writes it while other code reads it
    * through shouldShowWarning(). It starts false, so nothing shows before the first tick.
    */
   private static final AtomicBoolean shouldShowWarning = new AtomicBoolean(false);

   public static void initialize() {
      ClientTickEvents.END_CLIENT_TICK
          .register(
              client -> {
                 // All four conditions must hold: the feature switch is on, a player exists, its
                 // method_68876() equals class_1934.field_9215, and field_1687 is present.
                 // Otherwise the else branch clears the flag.
                 if (PplMiniConfig.silkTouchWarningEnabled()
                     && client.field_1724 != null
                     && client.field_1724.method_68876() == class_1934.field_9215
                     && client.field_1687 != null) {
                    class_1799 itemStack = client.field_1724.method_31548().method_7391();
                    // An empty stack clears the warning without looking at enchantments.
                    if (itemStack.method_7960()) {
                       shouldShowWarning.set(false);
                    } else {
                       boolean hasSilkTouch = false;
                       // Only the set of enchantment entries is needed, and their levels are never
                       // consulted.
                       Set<class_6880<class_1887>> enchantments = itemStack.method_58657().method_57534();

                       for (class_6880<class_1887> entry : enchantments) {
                          if (entry.method_40230().isPresent()) {
                             class_5321<class_1887> key = entry.method_40230().get();
                             // Entries without a registry key are skipped. Only the key's path is
                             // compared, so an enchantment with the path silk_touch in any
                             // namespace counts. The loop stops at the first match.
                             if (key.method_29177().method_12832().equals("silk_touch")) {
                                hasSilkTouch = true;
                                break;
                             }
                          }
                       }

                       if (hasSilkTouch) {
                          shouldShowWarning.set(false);
                       } else {
                          // This stays null unless the crosshair target's type is
                          // class_239.class_240.field_1332. That check is what makes the cast
                          // below valid, and a null target ends with no warning.
                          class_3965 result = null;
                          if (client.field_1765 != null && client.field_1765.method_17783() == class_239.class_240.field_1332) {
                             result = (class_3965)client.field_1765;
                          }

                          if (result == null) {
                             shouldShowWarning.set(false);
                          } else {
                             // The targeted position is resolved to its block, so every state of
                             // one block compares equal in the identity checks below.
                             class_2248 block = client.field_1687.method_8320(result.method_17777()).method_26204();
                             // The enabled groups are ORed, so any one that matches sets the
                             // warning, and a block in a disabled group never does. For example,
                             // with only the ore switch on, a block listed in isOre gives true,
                             // while a block listed only in isGlassOrPane gives false.
                             boolean shouldWarn = false;
                             if (PplMiniConfig.silkTouchWarningEnderChest() && block == class_2246.field_10443) {
                                shouldWarn = true;
                             }

                             if (PplMiniConfig.silkTouchWarningOres() && isOre(block)) {
                                shouldWarn = true;
                             }

                             if (PplMiniConfig.silkTouchWarningGlass() && isGlassOrPane(block)) {
                                shouldWarn = true;
                             }

                             if (PplMiniConfig.silkTouchWarningSuspicious() && isSuspiciousBlock(block)) {
                                shouldWarn = true;
                             }

                             // Even when a group matches, the flag is true only while
                             // client.field_1690.field_1886.method_1434() returns true, so the
                             // warning follows that state tick by tick.
                             shouldShowWarning.set(shouldWarn && client.field_1690.field_1886.method_1434());
                          }
                       }
                    }
                 } else {
                    shouldShowWarning.set(false);
                 }
              }
          );
   }

   public static boolean shouldShowWarning() {
      return shouldShowWarning.get();
   }

   public static class_2561 getWarningText() {
      return WARNING_TEXT;
   }

   /**
    * This is an identity test against 19 fixed block constants. Any block not in the list is never
    * treated as an ore here.
    */
   private static boolean isOre(class_2248 block) {
      return block == class_2246.field_10418
          || block == class_2246.field_29219
          || block == class_2246.field_10212
          || block == class_2246.field_29027
          || block == class_2246.field_27120
          || block == class_2246.field_29221
          || block == class_2246.field_10571
          || block == class_2246.field_29026
          || block == class_2246.field_10080
          || block == class_2246.field_29030
          || block == class_2246.field_10013
          || block == class_2246.field_29220
          || block == class_2246.field_10090
          || block == class_2246.field_29028
          || block == class_2246.field_10442
          || block == class_2246.field_29029
          || block == class_2246.field_23077
          || block == class_2246.field_10213
          || block == class_2246.field_22109;
   }

   /**
    * This is an identity test against a fixed list of 34 block constants, and it is consulted only
    * when the glass switch is on.
    */
   private static boolean isGlassOrPane(class_2248 block) {
      return block == class_2246.field_10033
          || block == class_2246.field_10087
          || block == class_2246.field_10227
          || block == class_2246.field_10574
          || block == class_2246.field_10271
          || block == class_2246.field_10049
          || block == class_2246.field_10157
          || block == class_2246.field_10317
          || block == class_2246.field_10555
          || block == class_2246.field_9996
          || block == class_2246.field_10248
          || block == class_2246.field_10399
          || block == class_2246.field_10060
          || block == class_2246.field_10073
          || block == class_2246.field_10357
          || block == class_2246.field_10272
          || block == class_2246.field_9997
          || block == class_2246.field_10285
          || block == class_2246.field_9991
          || block == class_2246.field_10496
          || block == class_2246.field_10469
          || block == class_2246.field_10193
          || block == class_2246.field_10578
          || block == class_2246.field_10305
          || block == class_2246.field_10565
          || block == class_2246.field_10077
          || block == class_2246.field_10129
          || block == class_2246.field_10355
          || block == class_2246.field_10152
          || block == class_2246.field_9982
          || block == class_2246.field_10163
          || block == class_2246.field_10419
          || block == class_2246.field_10118
          || block == class_2246.field_10070;
   }

   /**
    * This is an identity test against three fixed block constants, used for the suspicious-block
    * switch.
    */
   private static boolean isSuspiciousBlock(class_2248 block) {
      return block == class_2246.field_27879 || block == class_2246.field_42728 || block == class_2246.field_43227;
   }
}
