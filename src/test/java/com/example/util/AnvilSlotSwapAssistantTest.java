/*
 * Puts a sword alone in slot 1 of an open anvil, queues the swap clicks and checks them tick by
 * tick. After the first tick the sword is on the cursor; three ticks later it sits in slot 0, with
 * slot 1 and the cursor empty.
 */
package com.example.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.feature.GameRun;

import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The swap's clicks on an open anvil, one every third tick. */
class AnvilSlotSwapAssistantTest {
    @Test
    void aLoneInputMovesToTheOtherSlotInTwoClicks() throws Exception {
        GameRun.run("join anvil.example", "anvil");
        class_1703 anvil = GameRun.host().client.field_1724.field_7512;
        anvil.method_7611(1).method_53512(new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654("diamond_sword")), 1));
        AnvilSlotSwapAssistant.queueSwapClicks(anvil.field_7763, false, true);
        GameRun.run("tick");
        // One tick has run only the first click, which picked the sword up out of slot 1.
        assertEquals("1 minecraft:diamond_sword", anvil.method_34255().toString());
        // The second click comes three ticks after the first and puts the sword down in slot 0.
        GameRun.run("tick 3");
        assertEquals("1 minecraft:diamond_sword|0 air|true", anvil.method_7611(0).method_7677() + "|"
                + anvil.method_7611(1).method_7677() + "|" + anvil.method_34255().method_7960());
    }
}
