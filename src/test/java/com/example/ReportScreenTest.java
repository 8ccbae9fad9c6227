/*
 * Drives the report screen through GameRun.run in the running game and checks the chat and the
 * clipboard text it leaves. The second test flips the static report_enabled switch and sets it
 * back in finally. That way the setting is restored even when the assertion fails.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.config.PplMiniConfig;
import com.example.feature.GameRun;

import org.junit.jupiter.api.Test;

/** Job 19: the report key, the screen filled as a player fills it, Copy and the clipboard. */
class ReportScreenTest {
    @Test
    void reportFilledAndCopied() throws Exception {
        String out = GameRun.run("join play.pepeland.net", "pos 100.5 64 -20.25 90 0", "key key.pplmini.report", "tick",
                "click World", "click Description", "type Griefing near spawn", "click Copy", "clipboard");
        assertTrue(out.contains("[chat] Report copied to clipboard\n[screen] none\n"), out);
        // The log shows the clipboard's line breaks escaped as \n. The place is a teleport command
        // with two-decimal coordinates, yaw and pitch.
        assertTrue(out.contains("[clipboard] **1.** `Player`\\n**2.** `МП1`\\n"
                + "```/execute in minecraft:overworld run tp @s 100.50 64.00 -20.25 90.00 0.00```\\n**3.** `Griefing near spawn`\n"), out);
    }

    @Test
    void netherPlaceEmptyDescriptionEscapeAndSwitchedOff() throws Exception {
        String out = GameRun.run("join play.pepeland.net", "dimension minecraft:the_nether", "pos 1 70 2 0 0",
                "key key.pplmini.report", "tick", "click Copy", "clipboard");
        assertTrue(out.contains("`Мир Артов`\\n```/execute in minecraft:the_nether run tp @s 1.00 70.00 2.00 0.00 0.00```\\n**3.** ``\n"), out);
        // The first line sets the clipboard; Esc closes the screen without copying, so the
        // clipboard stays as set.
        out = GameRun.run("clipboard left alone", "key key.pplmini.report", "tick", "esc", "clipboard");
        assertTrue(out.endsWith("[screen] none\n[clipboard] left alone\n") && !out.contains("[chat]"), out);
        PplMiniConfig.report_enabled = false;
        try {
            assertFalse(GameRun.run("key key.pplmini.report", "tick").contains("ReportScreen"));
        } finally {
            PplMiniConfig.report_enabled = true;
        }
    }
}
