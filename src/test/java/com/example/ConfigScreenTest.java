/*
 * Drives one game through the config screen, the sign-GUI toggle key and the light-block key, then
 * reads the saved config file and the printed log. The same two options are switched once and
 * cancelled, then switched again and saved with Done. So the log before the second config opening
 * shows the options not in force, and the rest shows them in force. Two extra tests use their own
 * directories with an unknown restart-bar colour in the file, and check it is set back to green
 * whether the screen is left with Done or Esc.
 */
package com.example;

import static com.example.StartJobsTest.after;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 21, 22 and 24 with the mixins applied: the config screen (Cancel, then Done), the sign GUI key
 * with ClientPlayerEntityMixin, the light-block key with AbstractBlockStateMixin.
 */
class ConfigScreenTest {
    @TempDir
    static Path runDir;
    static String out;

    @BeforeAll
    static void play() throws Exception {
        // The sign key is pressed before each signedit, so the first edit meets a disabled editor
        // and the second an enabled one. The light block at 1 64 1 is targeted so its hitbox can
        // appear on the hud.
        out = GameRun.launch(runDir, "join play.pepeland.net", "tick", "sign 5 64 5 a|b|c|d",
                "key key.pplmini.toggle_sign_gui", "tick", "signedit 5 64 5", "key key.pplmini.toggle_sign_gui", "tick", "signedit 5 64 5",
                "block 1 64 1 light", "block 2 64 1 stone", "target 1 64 1",
                "config", "click Visible light blocks key", "click Hitbox display", "click Cancel", "esc",
                "key key.pplmini.toggle_visible_light_blocks", "tick", "hud",
                "config", "click Visible light blocks key", "click Hitbox display", "click Done", "esc",
                "key key.pplmini.toggle_visible_light_blocks", "tick", "hud", "key key.pplmini.toggle_visible_light_blocks", "tick", "hud");
    }

    @Test
    void configEditedCancelledThenSavedAndInForce() throws Exception {
        String config = Files.readString(runDir.resolve("config/pplmini.json"));
        assertTrue(config.contains("\"visible_light_blocks_enabled\": true") && config.contains("\"hitbox_display_enabled\": true"), config);
        // After Cancel the file's values are back: the key does nothing and no hitbox is shown.
        String cancelled = out.split("> config\n")[1];
        // Index 1 runs from the first config opening to the second, covering Cancel and the key
        // press and hud after it.
        assertFalse(cancelled.contains("Light blocks") || cancelled.contains("(w)"), out);
        assertTrue(after(out, "click Done").contains("[screen]  \"Mods\""), out);
    }

    /** An unknown colour is set back to green at start, and again after the screen re-reads the file. */
    @Test
    void restartBarColourStaysValidAfterTheConfigScreen(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/pplmini.json"), "{\"restart_bar_color\": \"ORANGE\"}");
        String run = GameRun.launch(dir, "join play.pepeland.net", "config", "click Done", "esc", "say /pplmini test restart", "tick");
        // The test restart command starts a one-minute bar; it must come up green, with no
        // exception from the rejected colour.
        assertTrue(after(run, "tick").contains("[bossbar] add Restart in 1:00 | 100% green") && !run.contains("NullPointerException"), run);
    }

    /** Leaving the screen with Esc reads the file back, which already holds the checked colour. */
    @Test
    void restartBarColourStaysValidAfterEscOnTheConfigScreen(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/pplmini.json"), "{\"restart_bar_color\": \"ORANGE\"}");
        String run = GameRun.launch(dir, "config", "esc", "join play.pepeland.net", "tick 2", "say /pplmini test restart", "tick");
        assertTrue(run.contains("[bossbar] add Restart in 1:00 | 100% green") && !run.contains("NullPointerException"), run);
    }

    @Test
    void signGuiKeyTogglesTheSignEditor() {
        // edits[0] ends at the first signedit and holds the first key press; edits[1] runs to the
        // second signedit; edits[2] follows it.
        String[] edits = out.split("> signedit 5 64 5\n");
        assertTrue(edits[0].contains("[actionbar] Sign editing screen disabled"), out);
        assertFalse(edits[1].startsWith("[screen] sign editor"), out);
        assertTrue(edits[1].contains("[actionbar] Sign editing screen enabled") && edits[2].startsWith("[screen] sign editor 5, 64, 5\n"), out);
    }

    @Test
    void lightBlockKeyShowsLightBlocksAndTheirShape() {
        String[] presses = out.split("> key key.pplmini.toggle_visible_light_blocks\n");
        // Three presses give four pieces: presses[1] is the press after Cancel, which shows
        // nothing, and presses[2] and presses[3] are the two presses after Done.
        assertEquals(4, presses.length, out);
        assertTrue(presses[2].contains("[actionbar] Light blocks are now visible\n[world] chunks reloaded: "), out);
        assertTrue(presses[2].contains("minecraft:light at 1, 64, 1") && presses[2].contains("[hud] (w) 1.00 (h) 1.00 (l) 1.00"), out);
        assertTrue(presses[3].contains("[actionbar] Light blocks are now hidden\n[world] chunks reloaded: minecraft:stone at 2, 64, 1\n"), out);
        assertFalse(presses[3].contains("minecraft:light") || presses[3].contains("(w)"), out);
    }
}
