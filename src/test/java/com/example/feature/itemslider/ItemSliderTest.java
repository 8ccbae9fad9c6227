/*
 * Checks how ItemSliderClickSimulator takes a count of items from a chest's slot 0 through clicks
 * that run on later ticks. take opens a one-row chest and fills slot 0, and the cursor too when
 * held is above zero. It then calls simulateTakeItems and ticks until InventoryOperationQueue is
 * empty. It returns "cursor/slot" counts, so each case is a single string compare.
 */
package com.example.feature.itemslider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.feature.GameRun;
import com.example.feature.inventorymanagement.inventory.InventoryOperationQueue;

import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The clicks the slider queues for a count, run on ticks against a chest's first slot. */
class ItemSliderTest {
    /** Takes count from a slot holding available stone, with held stone on the cursor; returns "cursor/slot" counts. */
    static String take(int available, int held, int count, int syncOffset) throws Exception {
        GameRun.run("join slider.example", "open 1");
        class_310 client = GameRun.host().client;
        class_1703 handler = client.field_1724.field_7512;
        handler.method_7611(0).method_53512(new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654("stone")), available));
        if (held > 0) handler.method_34254(new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654("stone")), held));
        // The sync id is the handler's field_7763 plus syncOffset: 0 matches the open chest, 1
        // does not.
        ItemSliderClickSimulator.simulateTakeItems(handler.field_7763 + syncOffset, 0, count, client.field_1724);
        // At most 200 ticks, stopping once the queue is empty.
        for (int i = 0; i < 200 && !InventoryOperationQueue.isEmpty(); i++) GameRun.run("tick");
        return handler.method_34255().method_7947() + "/" + handler.method_7611(0).method_7677().method_7947();
    }

    @Test
    void takesExactlyTheCountByTheShorterPlan() throws Exception {
        // Half of 32 picked up, six put back; all 10 picked up, two put back.
        assertEquals("10/22", take(32, 0, 10, 0));
        assertEquals("8/2", take(10, 0, 8, 0));
    }

    @Test
    void aCountAboveTheStackTakesItAllAndAnotherScreensClicksNothing() throws Exception {
        // Asking for 20 from a slot of 12 takes all 12.
        assertEquals("12/0", take(12, 0, 20, 0));
        // With the sync id off by one no click takes effect, so all 12 stay in the slot.
        assertEquals("0/12", take(12, 0, 5, 1));
    }

    @Test
    void aHeldStackIsPutDownFirstAndOneTheSlotCannotHoldTakesNothing() throws Exception {
        // 5 held, 3 taken from 10: the cursor ends with 8. 60 held and 10 in the slot overfill a stack, so nothing moves.
        assertEquals("8/7", take(10, 5, 3, 0));
        assertEquals("60/10", take(10, 60, 2, 0));
    }
}
