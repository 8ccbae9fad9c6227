/*
 * Runs the game through GameRun.launch with a script of commands and checks the text printed after
 * each hud command. The shared run is made once in @BeforeAll and covers tab info, coordinates,
 * effect timers, mining, a search row, weather, signal loss and elytra gliding. The last two tests
 * launch their own runs with their own configs.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 25, 26 and 28 in one game with the mixins applied: the action-bar rows (elytra info too), a
 * PepoHUI weather notification and the signal-loss toast after ticks with no packets; then games of
 * their own for rows that go or change, and a PepoHUI shulker box notice.
 */
class ActionBarJobsTest {
    @TempDir
    static Path runDir;
    static String out;

    @BeforeAll
    static void play() throws Exception {
        Files.createDirectories(runDir.resolve("config"));
        // The config turns on the effect-timer row and signal loss before launch, so the run reads
        // them from the start.
        Files.writeString(runDir.resolve("config/pplmini.json"), "{\"action_bar_info_potion_timer_enabled\": true, \"signal_loss_enabled\": true}");
        out = GameRun.launch(runDir, "join play.pepeland.net", "tick 50 quiet", "hud",
                "tab header PepeLand\\nМир: МР", "tab footer Онлайн: 57/100 TPS: 19.8", "tick 80",
                "pos -10.5 70 20.5 90 10", "effect minecraft:speed 1 90", "effect minecraft:haste 0 30",
                "item 0 minecraft:diamond_pickaxe", "block -12 70 20 stone", "mine -12 70 20", "tick 20", "hud",
                "sign 30 64 30 Iron|||", "say /f iron", "tick 40", "hud",
                // Rain high up, where the biome (snow line 256 over sea level 63) snows; the notice it
                // brings is gone after the 3 s of ticks with no packets.
                "pos 0.5 300 0.5", "weather rain", "tick", "tick 60 quiet", "hud",
                "pos 0.5 64 0.5", "tick", "hud",
                // Gliding once the rain's notice (3 s) is gone.
                "item chest minecraft:elytra", "fly 0 -0.5 1", "tick 70 quiet", "tick", "hud", "leave");
    }

    /** What the nth `hud` line printed. */
    static String hud(int nth) {
        String[] parts = out.split("> hud\n");
        // parts[0] is the output before the first hud, so hud(1) is the first one; each part is
        // cut at the next "> ", leaving only that command's rows.
        return parts[nth].substring(0, parts[nth].indexOf("> "));
    }

    @Test
    void coordinatesWorldTabInfoPotionTimersAndBreakingBar() {
        String rows = hud(2);
        // hud(2) follows the mine step and tick 20: the world "МР" from the header shows as mr,
        // -10.5 floors to -11, and after the 20 ticks the 90 s and 30 s effects show 1:29 and
        // 0:29.
        assertTrue(rows.contains("[hud] mr | Online: 57/100 | TPS: 19.8\n[hud] -11 70 20\n[hud] W (10)\n[hud] [0:29/0:29] [1:29/1:29]\n"), rows);
        assertTrue(rows.matches("(?s).*\\[hud] [⏹♯]{7}\n.*"), rows);
    }

    @Test
    void durabilityAfterTheBlockBreaksAndSearchRow() {
        String rows = hud(3);
        // After the block breaks, the first row shows a durability where the online count was, and
        // the breaking-bar symbols are gone.
        assertTrue(rows.contains("[hud] mr | Durability: 99.9% | TPS: 19.8\n"), rows);
        assertTrue(rows.contains("[hud] [iron : 1]") && !rows.contains("⏹") && !rows.contains("♯"), rows);
    }

    /** Issue 14: the snow check compares the player's height with the world's sea level. */
    @Test
    void pepoHuiTellsRainBelowTheSnowLineAfterSnowAboveIt() {
        // hud(4) is taken at height 300, where the rain counts as snow and brings no notice;
        // hud(5) follows the drop to 64.
        assertFalse(hud(4).contains("PepoHUI"), hud(4));
        String last = hud(5);
        assertTrue(last.contains("[hud] PepoHUI: weather change detected"), last);
        // The notice hides the action-bar rows meanwhile.
        assertFalse(last.contains("[hud] mr |"), last);
    }

    /** Gliding (airborne, falling faster than 0.1 a tick) with an elytra on: its durability in place of the online count. */
    @Test
    void elytraInfoWhileGliding() {
        assertTrue(hud(6).contains("[hud] mr | Elytra: 100.0% | TPS: 19.8\n"), hud(6));
    }

    @Test
    void signalLossToastAfterTicksWithoutPacketsNotInTheGraceAfterJoining() {
        // hud(1) follows 50 quiet ticks right after joining and shows no toast; hud(4) follows 60
        // quiet ticks and shows a time of at least 3 s.
        assertFalse(hud(1).contains("Signal lost"), hud(1));
        assertTrue(hud(4).matches("(?s).*\\[hud] Signal lost: [3-9]\\.\\d s\n.*"), hud(4));
    }

    /**
     * Rows that go or change: the online count after a switch between two tools, no coordinates once
     * turned off, no clock left behind by the timers (the only other element), the total of an effect
     * given again after it ran out, no timer for an infinite effect.
     */
    @Test
    void rowsAfterASlotSwitchCoordinatesOffAndEffectsGivenAgain(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/pplmini.json"), "{\"action_bar_info_potion_timer_enabled\": true, "
                + "\"action_bar_info_show_direction\": false, \"action_bar_info_camera_pitch_mode\": \"DISABLED\"}");
        String run = GameRun.launch(dir, "join play.pepeland.net", "effect minecraft:speed 0 30", "tick 620",
                "effect minecraft:speed 0 10", "effect minecraft:night_vision 0 infinite",
                "item 0 minecraft:diamond_pickaxe", "item 1 minecraft:iron_pickaxe", "tick 5", "key key.hotbar.2",
                "config", "click Action bar", "click Coordinates", "click Done", "esc", "tick 20", "hud", "leave");
        String rows = GameRun.section(run, "hud", 1);
        // No tab header or footer is sent here, so world, online and TPS show ?. The timer row
        // comes straight after, with time left and total both at 0:09 from the renewed 10 s
        // effect, not the earlier 30 s, and the infinite night vision has no timer.
        assertTrue(rows.contains("\n[hud] ? | Online: ? | TPS: ?\n[hud] [0:09/0:09]"), rows);
    }

    /** Each switch to a shulker box without the notice makes it likelier, so 20 switches bring it. */
    @Test
    void pepoHuiNoticeForACyanShulkerBox(@TempDir Path dir) throws Exception {
        List<String> lines = new ArrayList<>(List.of("join play.pepeland.net", "item 1 minecraft:cyan_shulker_box"));
        // Each round selects hotbar slot 2, where the box sits at index 1, ticks, prints hud, then
        // goes back to slot 1; the test passes if any round shows the notice.
        for (int i = 0; i < 20; i++) lines.addAll(List.of("key key.hotbar.2", "tick", "hud", "key key.hotbar.1", "tick"));
        lines.add("leave");
        String run = GameRun.launch(dir, lines.toArray(String[]::new));
        assertTrue(run.contains("[hud] PepoHUI is opening the box"), run);
    }
}
