/*
 * Plays one game with every item option switched on in the config file and checks its log job by
 * job. The script's sections build on each other. The slider leaves 22 stone in inventory slot 9,
 * which the last tooltip counts. The pickaxe and sword in the first hotbar slots are the swap the
 * attack sound reacts to.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 29, 30 and 32 in one game with the mixins applied: the max level, anvil uses and Shift item
 * counts in a tooltip, the item slider in a chest, the anvil "+" swap, the hotbar sync at key press,
 * the attribute swap sound and the silk-touch warning.
 */
class ItemJobsTest {
    @TempDir
    static Path runDir;
    static String out;

    @BeforeAll
    static void play() throws Exception {
        Files.createDirectories(runDir.resolve("config"));
        Files.writeString(runDir.resolve("config/pplmini.json"), "{\"item_slider_enabled\": true, \"phantom_items_fix_enabled\": true,"
                + " \"silk_touch_warning_enabled\": true, \"attribute_swap_notification_enabled\": true,"
                + " \"max_level_info_enabled\": true, \"anvil_uses_display_enabled\": true, \"item_count_tooltip_enabled\": true}");
        out = GameRun.launch(runDir, "join play.pepeland.net",
                // Space (the lock key) held over 32 stone; the slider sits above the tooltip, 120 px wide.
                "item 9 minecraft:stone 32", "open 3", "move 27", "hold 32", "screen", "press 193,100", "release 193,100",
                "unhold 32", "tick 14", "screen", "esc",
                // A book and a sword put into the anvil, then the "+" between its inputs.
                "item 10 minecraft:enchanted_book", "item 11 minecraft:diamond_sword", "anvil", "press 4", "press 0", "press 5",
                "press 1", "screen", "press 180,92", "tick 9", "screen", "esc",
                "item 0 minecraft:diamond_pickaxe", "item 1 minecraft:diamond_sword", "player Bob 2 64 0", "target Bob", "tick",
                "key key.hotbar.2", "key key.attack", "tick", "key key.attack", "tick",
                // Two hotbar keys in one tick: only the first is synced at once.
                "key key.hotbar.1", "key key.hotbar.3", "tick", "key key.hotbar.1", "tick",
                "block 1 64 0 diamond_ore", "target 1 64 0", "hold key.attack", "tick", "hud", "unhold key.attack", "tick", "hud",
                "item 2 minecraft:diamond_pickaxe", "enchant 2 minecraft:efficiency 3", "repaircost 2 3", "tooltip 2",
                // Shift held over the 22 stone left in slot 9, in the player's own inventory screen.
                "key key.inventory", "tick", "hold 340", "tooltip 9", "unhold 340", "esc");
    }

    /**
     * Returns the log after the first echo of the line. indexOf finds "> " + line + "\n", and the
     * added 3 skips the two prefix characters and the newline. Lines echoed twice, such as key
     * key.attack, are read at their first occurrence.
     */
    private static String after(String line) {
        return out.substring(out.indexOf("> " + line + "\n") + line.length() + 3);
    }

    @Test
    void itemSliderTakesTheChosenCount() {
        // 10 of 32 chosen on the slider: the cursor holds 10, the slot keeps 22.
        assertTrue(out.contains("[screen] 0\n"), out);
        // In the three-row chest screen the 27 container slots come first, so inventory slot 9
        // shows as slot 27; 32 - 10 leaves 22 there.
        assertTrue(out.contains("27=22 minecraft:stone cursor=10 minecraft:stone"), out);
    }

    @Test
    void anvilPlusSwapsTheTwoInputs() {
        assertTrue(out.contains("slots: 0=1 minecraft:enchanted_book 1=1 minecraft:diamond_sword"), out);
        // The first line is printed before the "+" click, the second after it.
        assertTrue(out.contains("slots: 0=1 minecraft:diamond_sword 1=1 minecraft:enchanted_book"), out);
    }

    @Test
    void hotbarKeySyncsTheSlotAtThePress() {
        // hotbar.2 is slot 1, counting from zero, and is sent at the key press, before any tick.
        assertTrue(after("key key.hotbar.2").startsWith("[server] held slot 1\n"), out);
        // The second key of the tick waits for the game's own sync on the tick.
        String rest = after("key key.hotbar.3");
        // hotbar.3 is slot 2; hotbar.1, pressed before it in the same tick, was sent at once.
        assertTrue(rest.startsWith("> tick\n[server] held slot 2\n"), out);
    }

    @Test
    void attackRightAfterASwapPlaysTheSound() {
        // Only one hit sound plays: the attack right after the swap plays it, and the second
        // attack, a tick later, does not.
        assertEquals(1, GameRun.count(out, "[sound] minecraft:entity.arrow.hit_player"), out);
        String swapTick = after("key key.attack");
        assertTrue(swapTick.startsWith("> tick\n[server] attack Bob\n[sound] minecraft:entity.arrow.hit_player\n"), out);
    }

    /**
     * The tooltip lists the enchantment at its level III, with its max level V beside it.
     */
    @Test
    void tooltipShowsTheEnchantmentsMaxLevelAndAnvilUses() {
        // Repair cost 3 is two anvil uses (2^n - 1).
        assertTrue(after("tooltip 2").startsWith("[tooltip] Diamond Pickaxe / Efficiency III / V / Anvil uses: 2\n"), out);
    }

    @Test
    void shiftCountsTheInventoryAndNoContainerInThePlayersOwnScreen() {
        // In the player's own screen the Shift tooltip shows only the inventory total, with no
        // container line.
        assertTrue(after("tooltip 9").startsWith("[tooltip] Stone / In inventory: 22\n"), out);
    }

    @Test
    void silkTouchWarningShowsWhileMiningAnOreWithoutIt() {
        // The warning appears on the hud while attack is held over the ore and not after release,
        // so it is counted once.
        assertEquals(1, GameRun.count(out, "[hud] §c⚠ Нет шёлкового касания!"), out);
        assertTrue(after("hold key.attack").contains("[hud] §c⚠"), out);
    }
}
