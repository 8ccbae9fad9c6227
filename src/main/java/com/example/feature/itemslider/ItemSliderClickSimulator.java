/*
 * Turns a wanted item count into a plan of slot clicks that it places on InventoryOperationQueue.
 * simulateTakeItems first checks the player's field_7512 handler: its field_7763 must equal
 * syncId, slotId must be in range and the slot's stack must not be empty. It then caps targetCount
 * at that stack's method_7947 count. After that it branches on the cursor: an empty cursor goes to
 * takeWithEmptyCursor, a cursor that passes method_31577 against the slot stack goes to
 * takeWithMatchingCursor, and any other cursor queues nothing. Each plan is worked out from the
 * state at call time and is only enqueued here, as field_7790 clicks with button 0 or 1.
 */
package com.example.feature.itemslider;

import com.example.feature.inventorymanagement.inventory.InventoryOperationQueue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * 模拟原版点击取出物品。
 */
@Environment(EnvType.CLIENT)
public class ItemSliderClickSimulator {

    public static void simulateTakeItems(int syncId, int slotId, int targetCount, class_1657 player) {
        if (targetCount <= 0) {
            return;
        }
        class_1703 screenHandler = player.field_7512;
        if (screenHandler == null) {
            return;
        }
        if (screenHandler.field_7763 != syncId) {
            return;
        }
        if (slotId < 0 || slotId >= screenHandler.field_7761.size()) {
            return;
        }

        class_1735 slot = screenHandler.method_7611(slotId);
        class_1799 stackInSlot = slot.method_7677();
        if (stackInSlot.method_7960()) {
            return;
        }

        int availableCount = stackInSlot.method_7947();
        // The count is capped at what the slot holds, so a target of 30 against a stack of 20
        // plans to take 20.
        int desiredTake = Math.min(targetCount, availableCount);
        if (desiredTake <= 0) {
            return;
        }

        class_1799 cursorStack = screenHandler.method_34255();
        if (cursorStack.method_7960()) {
            takeWithEmptyCursor(syncId, slotId, desiredTake, availableCount, player);
            return;
        }

        // A cursor holding something that method_31577 rejects against the slot stack gets no
        // clicks at all.
        if (!class_1799.method_31577(cursorStack, stackInSlot)) {
            return;
        }

        takeWithMatchingCursor(syncId, slotId, desiredTake, availableCount, cursorStack, stackInSlot, player);
    }

    private static void takeWithEmptyCursor(
        int syncId,
        int slotId,
        int desiredTake,
        int availableCount,
        class_1657 player
    ) {
        // Rounds up, so 7 in the slot gives halfTake 4.
        int halfTake = (availableCount + 1) / 2;

        // Each plan costs one pickup click plus one button-1 click for every item handed back to
        // the slot. Example: 10 available and 3 wanted gives halfTake 5, costTakeAll 1 + 7 = 8 and
        // costTakeHalf 1 + 2 = 3, so the half pickup is chosen.
        int costTakeAll = 1 + (availableCount - desiredTake);
        int costTakeHalf = Integer.MAX_VALUE;
        // The half pickup only works when it lifts at least the wanted count, because later clicks
        // can only give items back.
        if (desiredTake <= halfTake) {
            costTakeHalf = 1 + (halfTake - desiredTake);
        }

        // Ties go to the button-0 pickup, since the comparison is strict.
        if (costTakeHalf < costTakeAll) {
            // The first button-1 click is the half pickup. Every later button-1 click is counted
            // as returning one item to the slot.
            InventoryOperationQueue.enqueueClick(syncId, slotId, 1, class_1713.field_7790, player);
            int extraToReturn = halfTake - desiredTake;
            for (int i = 0; i < extraToReturn; i++) {
                InventoryOperationQueue.enqueueClick(syncId, slotId, 1, class_1713.field_7790, player);
            }
            return;
        }

        InventoryOperationQueue.enqueueClick(syncId, slotId, 0, class_1713.field_7790, player);
        int extraToReturn = availableCount - desiredTake;
        for (int i = 0; i < extraToReturn; i++) {
            InventoryOperationQueue.enqueueClick(syncId, slotId, 1, class_1713.field_7790, player);
        }
    }

    private static void takeWithMatchingCursor(
        int syncId,
        int slotId,
        int desiredTake,
        int availableCount,
        class_1799 cursorStack,
        class_1799 stackInSlot,
        class_1657 player
    ) {
        // Free space on the cursor is its method_7914 minus its method_7947.
        int cursorRoom = cursorStack.method_7914() - cursorStack.method_7947();
        // A button-0 click with a matching cursor puts the cursor stack into the slot, so the slot
        // must hold it all before the whole stack is picked up again.
        if (cursorRoom < availableCount) {
            return;
        }

        // Example: method_7914 64 and method_7947 5 on the cursor give cursorRoom 59. With 10 in
        // the slot and 3 wanted, the cursor is put down, all 15 are picked up and seven returned.
        int canTakeOnPickup = Math.min(availableCount, cursorRoom);
        // desiredTake is already capped at availableCount, and past the check above
        // canTakeOnPickup equals availableCount, so this stays at desiredTake.
        int actualDesiredTake = Math.min(desiredTake, canTakeOnPickup);
        if (actualDesiredTake <= 0) {
            return;
        }

        // The first button-0 click puts the cursor stack down and the second picks the combined
        // stack back up.
        InventoryOperationQueue.enqueueClick(syncId, slotId, 0, class_1713.field_7790, player);
        InventoryOperationQueue.enqueueClick(syncId, slotId, 0, class_1713.field_7790, player);

        // Only the slot's own surplus is handed back, so the cursor ends with its earlier items
        // plus the wanted count.
        int extraToReturn = canTakeOnPickup - actualDesiredTake;
        for (int i = 0; i < extraToReturn; i++) {
            InventoryOperationQueue.enqueueClick(syncId, slotId, 1, class_1713.field_7790, player);
        }
    }
}
