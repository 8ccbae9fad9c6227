/*
 * This class lowers the client's render distance on join and brings it back afterwards, keeping
 * all state in static fields shared by the join, tick, disconnect and video-options hooks.
 * onJoin() saves the current distance and drops to the minimum. tick() waits until the player has
 * moved, then after a delay either restores the saved value at once (FAST) or raises it by two per
 * step. Opening the video options screen pauses the ramp, and closing it reconciles the ramp with
 * the value the user chose. Each path that finishes the ramp calls reset(), after which isActive()
 * is false and getEffectiveRenderDistance() reports the option's own value.
 */
package com.example.feature.smoothconnection;

import com.example.PplMini;
import com.example.config.PplMiniConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_7172;

@Environment(EnvType.CLIENT)
public class SmoothConnectionManager {
   /**
    * isActive marks a ramp in progress. originalRenderDistance is -1 whenever no value is saved,
    * and the > 0 checks below rely on that.
    */
   private static boolean isActive = false;
   private static int originalRenderDistance = -1;
   /**
    * This is the ramp value the code tracks. It starts at 1 even though setRenderDistance never
    * applies less than 2, so the first gradual step goes from 1 to 3.
    */
   private static int currentRenderDistance = 1;
   /**
    * This is reset to the moment of first movement, so the waits below count from when the player
    * starts moving rather than from the join.
    */
   private static long connectionStartTime = 0L;
   private static long lastRestoreTime = 0L;
   private static boolean hasPlayerMoved = false;
   private static double lastX = 0.0;
   private static double lastY = 0.0;
   private static double lastZ = 0.0;
   private static boolean isVideoOptionsScreenOpen = false;
   private static long videoOptionsScreenOpenTime = 0L;
   private static final long RESTORE_DELAY_MS = 2000L;
   private static final long INITIAL_WAIT_MS = 3000L;
   private static final long FAST_MODE_WAIT_MS = 5000L;

   public static void onJoin() {
      // With the feature off, or with the options unavailable, any old state is cleared instead of
      // starting a ramp.
      if (!PplMiniConfig.smoothConnectionEnabled()) {
         reset();
      } else {
         class_310 client = class_310.method_1551();
         if (client != null && client.field_1690 != null) {
            // The distance is read before isActive is set, so the saved value is taken while no
            // ramp is in effect.
            originalRenderDistance = client.field_1690.method_38521();
            isActive = true;
            currentRenderDistance = 1;
            connectionStartTime = System.currentTimeMillis();
            lastRestoreTime = 0L;
            hasPlayerMoved = false;
            // No position yet: the first tick takes the spawn position, which is no movement.
            lastX = Double.NaN;
            lastY = Double.NaN;
            lastZ = Double.NaN;
            // setRenderDistance clamps this, so the option actually becomes 2 while
            // currentRenderDistance holds 1.
            setRenderDistance(1);
         } else {
            reset();
         }
      }
   }

   public static void onDisconnect() {
      // The saved distance is put back before state is cleared, so leaving mid-ramp does not keep
      // a lowered option.
      if (isActive && originalRenderDistance > 0) {
         setRenderDistance(originalRenderDistance);
      }

      reset();
   }

   public static void tick() {
      // Turning the feature off mid-ramp restores the saved distance and ends the ramp.
      if (!PplMiniConfig.smoothConnectionEnabled()) {
         if (isActive) {
            if (originalRenderDistance > 0) {
               setRenderDistance(originalRenderDistance);
            }

            reset();
         }
      } else if (isActive && originalRenderDistance > 0) {
         class_310 client = class_310.method_1551();
         if (client != null && client.field_1724 != null && client.field_1690 != null) {
            if (!hasPlayerMoved) {
               double currentX = client.field_1724.method_23317();
               double currentY = client.field_1724.method_23318();
               double currentZ = client.field_1724.method_23321();
               // Movement means a change of more than 0.01 on any axis. Below that, the new
               // position is stored and the ramp stays on hold.
               if (!(Math.abs(currentX - lastX) > 0.01)
                  && !(Math.abs(currentY - lastY) > 0.01)
                  && !(Math.abs(currentZ - lastZ) > 0.01)) {
                  lastX = currentX;
                  lastY = currentY;
                  lastZ = currentZ;
               } else {
                  hasPlayerMoved = true;
                  connectionStartTime = System.currentTimeMillis();
               }
            }

            if (!hasPlayerMoved) {
               return;
            }

            // The ramp pauses while the video options screen is open, but the clocks keep running.
            // Waits that expire in the meantime take effect on the first tick after the screen
            // closes.
            if (isVideoOptionsScreenOpen) {
               return;
            }

            long currentTime = System.currentTimeMillis();
            long timeSinceMovement = currentTime - connectionStartTime;
            PplMiniConfig.SmoothConnectionType connectionType = PplMiniConfig.smoothConnectionType();
            // FAST mode waits 5000 ms after movement and then jumps straight to the saved value.
            if (connectionType == PplMiniConfig.SmoothConnectionType.FAST) {
               if (timeSinceMovement < FAST_MODE_WAIT_MS) {
                  return;
               }

               if (currentRenderDistance < originalRenderDistance) {
                  setRenderDistance(originalRenderDistance);
                  reset();
               } else {
                  reset();
               }
            } else {
               // Gradual mode takes its first step 3000 ms after movement, then one step of +2
               // every 2000 ms, capped at the saved value. With a saved 12, the steps are 3, 5, 7,
               // 9, 11 and 12 at 3, 5, 7, 9, 11 and 13 seconds, and reaching 12 ends the ramp.
               if (timeSinceMovement < INITIAL_WAIT_MS) {
                  return;
               }

               if (currentRenderDistance < originalRenderDistance) {
                  long timeSinceLastRestore = currentTime - lastRestoreTime;
                  // A lastRestoreTime of 0 means no step has been taken yet, so the first step
                  // skips the 2000 ms gap.
                  if (lastRestoreTime != 0L && timeSinceLastRestore < RESTORE_DELAY_MS) {
                     return;
                  }

                  currentRenderDistance = Math.min(currentRenderDistance + 2, originalRenderDistance);
                  setRenderDistance(currentRenderDistance);
                  lastRestoreTime = currentTime;
                  if (currentRenderDistance >= originalRenderDistance) {
                     reset();
                  }
               } else {
                  reset();
               }
            }
         }
      }
   }

   /**
    * While a ramp runs, this reports currentRenderDistance, which can be 1 while the option is set
    * to 2. Otherwise it reports the option's value, or 12 when the client or its options are
    * unavailable.
    */
   public static int getEffectiveRenderDistance() {
      if (PplMiniConfig.smoothConnectionEnabled() && isActive) {
         return currentRenderDistance;
      } else {
         class_310 client = class_310.method_1551();
         return client != null && client.field_1690 != null ? client.field_1690.method_38521() : 12;
      }
   }

   public static boolean isActive() {
      return isActive && PplMiniConfig.smoothConnectionEnabled();
   }

   private static void setRenderDistance(int distance) {
      class_310 client = class_310.method_1551();
      if (client != null && client.field_1690 != null) {
         try {
            class_7172<Integer> viewDistanceOption = client.field_1690.method_42503();
            if (viewDistanceOption == null) {
               return;
            }

            // Each request is held to the range 2 to 32 before it is written. Exceptions from the
            // option are caught and logged only at debug level.
            int clampedDistance = Math.max(2, Math.min(32, distance));
            viewDistanceOption.method_41748(clampedDistance);
         } catch (Exception e) {
            PplMini.LOGGER.debug("Failed to set render distance", e);
         }
      }
   }

   public static void onVideoOptionsScreenOpened() {
      // This only raises the pause flag, which tick() checks before any timing work.
      isVideoOptionsScreenOpen = true;
      videoOptionsScreenOpenTime = System.currentTimeMillis();
   }

   public static void onVideoOptionsScreenClosed() {
      if (isActive && PplMiniConfig.smoothConnectionEnabled()) {
         class_310 client = class_310.method_1551();
         if (client != null && client.field_1690 != null) {
            // The option's own value: method_38521 gives the ramp value while this is active.
            int currentOptionsDistance = client.field_1690.method_42503().method_41753();
            // The three cases work as follows, taking a ramp at 5 and a saved 12. Choosing 3 puts
            // 5 back. Choosing 16 ends the ramp and leaves 16 in place. Choosing 8 makes 8 the
            // ramp value and clears lastRestoreTime, so once the initial wait has passed, the next
            // tick steps to 10.
            if (currentOptionsDistance < currentRenderDistance || currentOptionsDistance > originalRenderDistance) {
               if (currentOptionsDistance < currentRenderDistance) {
                  setRenderDistance(currentRenderDistance);
               } else if (currentOptionsDistance > originalRenderDistance) {
                  originalRenderDistance = currentOptionsDistance;
                  reset();
                  return;
               }
            } else {
               currentRenderDistance = currentOptionsDistance;
               lastRestoreTime = 0L;
            }

            // The pause is lifted only after the ramp state matches the chosen value. The
            // higher-value path returns early because reset() already clears the flag.
            isVideoOptionsScreenOpen = false;
         } else {
            isVideoOptionsScreenOpen = false;
         }
      } else {
         isVideoOptionsScreenOpen = false;
      }
   }

   /**
    * This returns every field to its starting value. With isActive false, tick() does nothing
    * until the next onJoin().
    */
   private static void reset() {
      isActive = false;
      originalRenderDistance = -1;
      currentRenderDistance = 1;
      connectionStartTime = 0L;
      lastRestoreTime = 0L;
      hasPlayerMoved = false;
      lastX = 0.0;
      lastY = 0.0;
      lastZ = 0.0;
      isVideoOptionsScreenOpen = false;
      videoOptionsScreenOpenTime = 0L;
   }
}
