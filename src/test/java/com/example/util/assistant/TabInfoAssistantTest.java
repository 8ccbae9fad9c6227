/*
 * Runs the host with mixins applied in a temporary run directory and feeds it scripted tab header
 * and footer lines. It then checks the HUD row built from the world, online count and TPS, and the
 * cooldown bar started when leaving the lobby.
 */
package com.example.util.assistant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tab list is read through PlayerListHudAccessor, a mixin, and mixins are not applied in plain
 * JUnit: these run the host as start.sh does (pplmini.host.launch applies the mixins) on a script.
 */
class TabInfoAssistantTest {
    @TempDir
    Path runDir;

    private String host(String... lines) throws Exception {
        return GameRun.launch(runDir, lines);
    }

    @Test
    void worldOnlineAndTpsReachActionBarMainRow() throws Exception {
        String out = host("join play.pepeland.net", "tab header PepeLand\\nМир: МП2",
                "tab footer §7Онлайн: §a57/100 §7| TPS: §a19,9", "tick", "esc", "tick 20", "hud");
        // The world name "МП2" comes out as "mp2", colour codes are stripped from the count, and
        // the decimal comma in "19,9" becomes a point.
        assertTrue(out.contains("[hud] mp2 | Online: 57/100 | TPS: 19.9"), out);
    }

    @Test
    void leavingLobbyStartsFifteenSecondCooldown() throws Exception {
        // Lobby to МР1 starts one 15-second cooldown; the later move from МР1 to МФ starts no
        // second bar.
        String out = host("join play.pepeland.net", "tab header Мир: Лобби", "tick 2", "tab header Мир: МР1", "tick",
                "tab header Мир: МФ", "tick");
        assertEquals(1, GameRun.count(out, "[bossbar] add"), out);
        assertTrue(out.contains("[bossbar] add Cooldown: 0:15"), out);
    }
}
