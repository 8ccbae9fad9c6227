/*
 * Launches the mod once in a fresh directory through the host that loads it as Fabric does. It
 * then checks a short session's log for signs that the mod's entrypoints, handlers, client
 * commands and mixins are all in place.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start: the host loads the mod as Fabric does, with its mixins applied, and feeds it input. */
class HostTest {
    @TempDir
    Path runDir;

    @Test
    void modStartsWithItsHandlersCommandsAndMixinsInPlace() throws Exception {
        // One line per input: the title screen before joining, a calculator sum, a bare /go, the
        // report key with the tick that opens the screen, and leaving.
        String out = GameRun.launch(runDir, "screen", "join play.pepeland.net", "tick", "say /c 2+3*4", "say /go",
                "key key.pplmini.report", "tick", "leave");
        // Both entrypoints ran and registered their parts.
        assertTrue(out.contains("PPL Mini mod initialized!") && out.contains("registered 7 key bindings"), out);
        // TitleScreenMixin draws the playtime lines, ConnectScreenMixin times the connection.
        assertTrue(out.contains("[screen] Pepeland 10") && out.contains("[toast] Connected"), out);
        // ChatScreenMixin answers /c itself; /go is a client command, so nothing reaches the server.
        assertTrue(out.contains("[chat] 2+3*4 = 14") && !out.contains("[server] /c") && !out.contains("[server] /go"), out);
        // The report key opens the report screen on the next tick.
        assertTrue(out.contains("[screen] ReportScreen"), out);
    }
}
