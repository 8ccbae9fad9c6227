/*
 * Drives RestartAssistant through chat notices and the test command in the scripted game, and
 * reads the boss bar lines the host prints. Each test rejoins first. Afterwards any bar is ended
 * and the colour and visibility settings are reset, because they are shared. On leave the restart
 * time is written to pplmini_data.json, and it is read back on the next join.
 */
package com.example.util.assistant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.config.PplMiniConfig;
import com.example.feature.GameRun;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RestartAssistantTest {
    @BeforeEach
    void connect() throws Exception {
        // Leaving and then joining gives every test a fresh connection to the same server name.
        GameRun.run("leave", "join restart.example");
    }

    @AfterEach
    void cancel() {
        // Called with 0 to end any bar a test left running.
        RestartAssistant.runRestartBar(0);
        PplMiniConfig.render_restart_bar = true;
        PplMiniConfig.restart_bar_color = PplMiniConfig.RestartBarColor.GREEN;
    }

    @Test
    void restartNoticeStartsBarThatCountsDownAndEnds() throws Exception {
        // "Server restart in 2 seconds" starts a bar that reads 0:02 and is still full.
        String out = GameRun.run("chat Рестарт сервера через 2 секунды", "tick");
        assertTrue(out.contains("[bossbar] add Restart in 0:02 | 100% green progress"), out);
        // Real seconds pass between ticks because the countdown follows elapsed time, not the tick
        // count.
        Thread.sleep(1000);
        out = GameRun.run("tick");
        assertTrue(out.contains("[bossbar] update Restart in 0:01"), out);
        Thread.sleep(1000);
        out = GameRun.run("tick");
        // At zero the bar is removed exactly once, is no longer active and does not come back on
        // later ticks.
        assertEquals(1, GameRun.count(out, "[bossbar] remove"), out);
        assertFalse(RestartAssistant.isRestartBarActive());
        assertFalse(GameRun.run("tick").contains("Restart in"));
    }

    @Test
    void cooldownNoticeStartsCooldownBar() throws Exception {
        // A cooldown notice gets its own bar and does not start the restart countdown.
        String out = GameRun.run("chat Кулдаун: 10 секунд", "tick");
        assertTrue(out.contains("[bossbar] add Cooldown: 0:10"), out);
        assertFalse(RestartAssistant.isRestartBarActive());
    }

    @Test
    void testCommandStartsAndCancelsRestartBar() throws Exception {
        String out = GameRun.run("say /pplmini test restart", "tick");
        assertTrue(out.contains("[chat] Test restart bar started"), out);
        assertTrue(out.contains("[bossbar] add Restart in 1:00"), out);
        // The same command given again while the bar runs cancels it and removes the bar once.
        out = GameRun.run("say /pplmini test restart", "tick");
        assertTrue(out.contains("[chat] Test restart bar cancelled"), out);
        assertEquals(1, GameRun.count(out, "[bossbar] remove"), out);
    }

    @Test
    void colourAndVisibilitySettingsApplyToTheShownBar() throws Exception {
        GameRun.run("chat Рестарт через 5 минут", "tick");
        // A colour changed while the bar runs is picked up at the next tick.
        PplMiniConfig.restart_bar_color = PplMiniConfig.RestartBarColor.RED;
        String out = GameRun.run("tick");
        assertTrue(out.contains("[bossbar] add Restart in ") && out.contains("red progress"), out);
        // Hiding the bar removes it from the screen while the countdown itself stays active.
        PplMiniConfig.render_restart_bar = false;
        assertEquals(1, GameRun.count(GameRun.run("tick"), "[bossbar] remove"));
        assertTrue(RestartAssistant.isRestartBarActive());
    }

    @Test
    void restartBarIsSavedAndRestoredAfterReconnect() throws Exception {
        String out = GameRun.run("chat Рестарт через 5 минут", "tick", "leave");
        assertTrue(out.contains("[bossbar] add Restart in 5:00"), out);
        String saved = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("pplmini_data.json"));
        // Five minutes is 5 × 60 × 1000 = 300000 ms, the value saved on leave.
        assertTrue(saved.contains("\"restartTime\": 300000"), saved);

        out = GameRun.run("join restart.example", "tick");
        // After rejoining, the saved time brings the bar back without a new notice.
        assertTrue(out.contains("[bossbar] add Restart in "), out);
    }
}
