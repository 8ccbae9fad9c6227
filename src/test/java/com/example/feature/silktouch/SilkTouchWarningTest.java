/*
 * Checks when the end-of-tick check raises the warning. warnsAfterTick puts a diamond pickaxe in
 * slot 0, places and targets the block, and holds or releases attack. It can also add silk touch
 * to that stack, then runs one tick and reads shouldShowWarning. The config flags and the held key
 * live in the shared game, so they are put back after each test.
 */
package com.example.feature.silktouch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.config.PplMiniConfig;
import com.example.feature.GameRun;

import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1893;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** When the end-of-tick check raises the warning: the block, the tool's enchantments and the attack key. */
class SilkTouchWarningTest {
    static boolean warnsAfterTick(String block, boolean silkTouch, boolean attackHeld) throws Exception {
        GameRun.run("item 0 minecraft:diamond_pickaxe", "block 1 64 0 " + block, "target 1 64 0", (attackHeld ? "hold" : "unhold") + " key.attack");
        class_1799 tool = GameRun.host().client.field_1724.method_31548().method_5438(0);
        // The enchantment goes onto the stack the script has just put in slot 0, at level 1, so
        // the tick that follows sees it.
        if (silkTouch) tool.method_57379(class_9334.ENCHANTMENTS, new class_9304(Map.of(class_1893.entry("silk_touch"), 1)));
        GameRun.run("tick");
        return SilkTouchWarning.shouldShowWarning();
    }

    @AfterEach
    void off() throws Exception {
        // Both the flag and the held attack key would outlast this test in the shared game.
        PplMiniConfig.silk_touch_warning_enabled = false;
        GameRun.run("unhold key.attack");
    }

    @Test
    void warnsOnlyForAListedBlockWithoutSilkTouchWhileAttacking() throws Exception {
        PplMiniConfig.silk_touch_warning_enabled = true;
        // The first hotbar key selects the slot the pickaxe is put in, so it is the held tool.
        GameRun.run("join silk.example", "key key.hotbar.1", "tick");
        assertEquals(true, warnsAfterTick("ender_chest", false, true));
        assertEquals(false, warnsAfterTick("ender_chest", true, true));
        assertEquals(false, warnsAfterTick("stone", false, true));
        // Glass is listed, but with attack released there is no warning: the key must be held.
        assertEquals(false, warnsAfterTick("glass", false, false));
        // Glass warns only while its own option is on; the finally puts it back to true for later
        // tests.
        PplMiniConfig.silk_touch_warning_glass = false;
        try {
            assertEquals(false, warnsAfterTick("glass", false, true));
        } finally {
            PplMiniConfig.silk_touch_warning_glass = true;
        }
    }
}
