/*
 * Checks the always-with-me feature on the shared in-process host: each mapping item=slot makes
 * the mod move that item into the given hotbar slot while playing. Tests read slots straight from
 * the client player's inventory. The feature's config is reset after each test, because the host
 * and config persist across tests.
 */
package com.example.feature.alwayswithme;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.config.PplMiniConfig;
import com.example.feature.GameRun;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AlwaysWithMeManagerTest {
    /** The item id in an inventory slot (hotbar 0-8), "minecraft:air" when empty. */
    static String at(int slot) throws Exception {
        // Reads the live client player, so a world must have been joined before this is called.
        class_1799 stack = GameRun.host().client.field_1724.method_31548().method_5438(slot);
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    static void emptyInventory() throws Exception {
        // Slots 0 to 35 cover the hotbar and the main inventory; each one is set to the empty
        // stack.
        for (int slot = 0; slot < 36; slot++) GameRun.host().client.field_1724.method_31548().method_5447(slot, class_1799.field_8037);
    }

    @AfterEach
    void off() throws Exception {
        GameRun.host();
        // Config fields are static and the host is shared, so the feature is turned off and saved
        // to keep later tests clear.
        PplMiniConfig.always_with_me_enabled = false;
        PplMiniConfig.always_with_me_mappings = new ArrayList<>();
        PplMiniConfig.saveConfig();
    }

    @Test
    void mappingFromConfigScreenBringsItemToItsHotbarSlot() throws Exception {
        GameRun.run("leave", "config", "click Always with me:", "click Item mappings", "type totem_of_undying=9", "click Done",
                "join items.example");
        emptyInventory();
        GameRun.run("item 20 minecraft:totem_of_undying", "item 8 minecraft:stone", "tick 12");
        // The mapping's slot 9 is the last hotbar slot, index 8; the stone already there is moved
        // to where the totem was, slot 20.
        assertEquals("minecraft:totem_of_undying", at(8));
        assertEquals("minecraft:stone", at(20));
    }

    @Test
    void openScreensBadEntriesAndSatisfiedSlotsAreLeftAlone() throws Exception {
        GameRun.run("leave", "join items.example");
        emptyInventory();
        PplMiniConfig.always_with_me_enabled = true;
        PplMiniConfig.always_with_me_mappings = new ArrayList<>(List.of("totem_of_undying=1", "totem_of_undying=2",
                "apple=3", "bread=3", "stone=10", "no slot", "Ender_Pearl = 4"));
        GameRun.run("item 0 minecraft:totem_of_undying", "item 9 minecraft:bread", "item 10 minecraft:apple",
                "item 11 minecraft:stone", "item 12 minecraft:ender_pearl", "open 3", "tick 30");
        // While a screen is open nothing moves, even after 30 ticks.
        assertEquals("minecraft:air", at(2));

        GameRun.run("esc", "tick 40");
        // The totem already sits in hotbar slot 1, so it stays and its second mapping is left
        // empty. Apple, listed first for slot 3, wins over bread. Slot 10 is outside the hotbar,
        // so the stone stays put. "no slot" is skipped, and the pearl entry matches despite its
        // case and spaces.
        assertEquals("minecraft:totem_of_undying", at(0));
        assertEquals("minecraft:air", at(1));
        assertEquals("minecraft:apple", at(2));
        assertEquals("minecraft:ender_pearl", at(3));
        assertEquals("minecraft:stone", at(11));
    }
}
