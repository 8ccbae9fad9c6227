/*
 * Checks the /go waypoint command step by step in one game shared by all tests. GameRun.run
 * continues that running game and returns only what its own input lines printed. The join in
 * @BeforeAll puts the player near the origin facing yaw 0. Each test ends with the waypoint
 * cleared, while the player's position carries over.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 13: /go typed in chat, its boss bar, HUD arrow line, arrival and clearing. */
class GoCommandTest {
    @BeforeAll
    static void join() throws Exception {
        GameRun.run("join go.example", "tick", "pos 0.5 64 0.5 0 0");
    }

    @Test
    void goWithAndWithoutNameShowsBarAndArrowThenArrivesAndClears() throws Exception {
        String out = GameRun.run("say /go overworld 100 64 100", "tick", "hud");
        assertTrue(out.contains("[chat] Waypoint set: minecraft:overworld 100.0 64.0 100.0"), out);
        // 141 is the rounded straight-line distance from the spawn to a target about 100 blocks
        // away along both x and z.
        assertTrue(out.contains(" Distance: 141 blocks | 14%") && out.contains("[hud] ↖ [141m]"), out);

        // "over" resolves to the overworld, as the echo shows, and the text in braces becomes the
        // waypoint's name on the bar and the arrow.
        out = GameRun.run("say /go over 50 64 10 {Base camp}", "tick", "hud");
        assertTrue(out.contains("[chat] Waypoint \"Base camp\" set: minecraft:overworld 50.0 64.0 10.0"), out);
        assertTrue(out.contains(" Base camp: 51 blocks | 5%") && out.contains("[hud] ← Base camp [51m]"), out);

        // Three blocks above is not there yet.
        out = GameRun.run("pos 50.5 67 9.5", "tick");
        assertFalse(out.contains("arrived"), out);
        out = GameRun.run("pos 50.5 64 9.5", "tick");
        assertTrue(out.contains(" You have arrived at Base camp | 100%"), out);
        // The arrival shows for 3 s, then the target and its bar go.
        Thread.sleep(3000);
        // Thread.sleep lets the 3 s pass in real time, so the arrival display is timed by the
        // clock; the two ticks then let the bar be removed.
        out = GameRun.run("tick 2", "hud");
        assertTrue(out.contains("[bossbar] remove") && !out.contains("Base camp"), out);
    }

    @Test
    void targetInAnotherDimensionAsksToSwitchWithoutArrowAndBareGoClears() throws Exception {
        String out = GameRun.run("say /go \"ад\" 1 2 3", "tick", "hud");
        assertTrue(out.contains("[chat] Waypoint set: minecraft:the_nether 1.0 2.0 3.0"), out);
        // With the target in another dimension there is no distance arrow, so no "m]" appears.
        assertTrue(out.contains(" Go to the Nether | 100% yellow") && !out.contains("m]"), out);
        // The yellow bar turns blue in the Nether, and green on arrival.
        out = GameRun.run("dimension minecraft:the_nether", "tick");
        assertTrue(out.contains("[bossbar] update Distance: ") && out.contains("% blue"), out);
        out = GameRun.run("pos 1.5 2 3.5", "tick", "dimension minecraft:overworld", "pos 0.5 64 0.5 0 0");
        assertTrue(out.contains("[bossbar] update You have arrived | 100% green"), out);

        out = GameRun.run("say /go", "tick", "hud");
        assertTrue(out.contains("[chat] Waypoint cleared") && out.contains("[bossbar] remove") && !out.contains("Nether"), out);
    }

    @Test
    void bracesOfSpacesGiveAnUnnamedWaypoint() throws Exception {
        String out = GameRun.run("say /go overworld 3 64 4 { }", "tick", "hud", "say /go", "tick");
        assertTrue(out.contains("[chat] Waypoint set: minecraft:overworld 3.0 64.0 4.0"), out);
        assertFalse(out.contains("\"\""), out);
    }
}
