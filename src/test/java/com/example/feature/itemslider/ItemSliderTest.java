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
    /** Takes count from a slot holding available stone; returns "cursor/slot" counts. */
    static String take(int available, int count, int syncOffset) throws Exception {
        GameRun.run("join slider.example", "open 1");
        class_310 client = GameRun.host().client;
        class_1703 handler = client.field_1724.field_7512;
        handler.method_7611(0).method_53512(new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654("stone")), available));
        ItemSliderClickSimulator.simulateTakeItems(handler.field_7763 + syncOffset, 0, count, client.field_1724);
        for (int i = 0; i < 200 && !InventoryOperationQueue.isEmpty(); i++) GameRun.run("tick");
        return handler.method_34255().method_7947() + "/" + handler.method_7611(0).method_7677().method_7947();
    }

    @Test
    void takesExactlyTheCountByTheShorterPlan() throws Exception {
        // Half of 32 picked up, six put back; all 10 picked up, two put back.
        assertEquals("10/22", take(32, 10, 0));
        assertEquals("8/2", take(10, 8, 0));
    }

    @Test
    void aCountAboveTheStackTakesItAllAndAnotherScreensClicksNothing() throws Exception {
        assertEquals("12/0", take(12, 20, 0));
        assertEquals("0/12", take(12, 5, 1));
    }
}
