package com.example.feature.inventorymanagement.inventory;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1713;

/**
 * Static and shared by every screen. It holds no locks, so enqueueing and ticking must happen on
 * the same thread.
 */
@Environment(EnvType.CLIENT)
public class InventoryOperationQueue {
  private static final Queue<InventoryClickOperation> clickQueue = new ArrayDeque<>();

  /** Ticks remaining before the next queued operation may run. */
  private static int delayTicks = 0;

  /** Time between queued operations in game ticks. */
  private static final int CLICK_DELAY_TICKS = 1;

  /**
   * Enqueues a click operation to be executed after the next delay.
   *
   * @param syncId container sync-id
   * @param slotId slot index to click
   * @param button mouse button
   * @param actionType action type
   * @param player player entity
   */
  public static void enqueueClick(
      int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
    clickQueue.offer(new InventoryClickOperation(syncId, slotId, button, actionType, player));
  }

  /**
   * Runs at most one click per call. With CLICK_DELAY_TICKS = 1, clicks fire on calls 0, 2, 4, …
   */
  public static void tick() {
    if (delayTicks > 0) {
      delayTicks--;
      return;
    }

    if (!clickQueue.isEmpty()) {
      InventoryClickOperation operation = clickQueue.poll();
      if (operation != null) {
        operation.execute();
        // The delay is set only after a click actually runs, so a click added to an empty queue
        // fires on the next call.
        delayTicks = CLICK_DELAY_TICKS;
      }
    }
  }

  /**
   * The countdown is reset as well, so clicks queued right after clearing are not held back by a
   * leftover delay.
   */
  public static void clear() {
    clickQueue.clear();
    delayTicks = 0;
  }

  public static boolean isEmpty() {
    return clickQueue.isEmpty();
  }
}
