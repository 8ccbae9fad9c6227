/*
 * Checks what the /go waypoint draws on one world frame, read from the "[world] " lines the host
 * prints. frame calls GoWaypointRenderer.render with a fresh class_4587 and a class_4184 built on
 * the current field_1724, and returns what that prints. Every test ends with a bare /go, which the
 * third test shows clears the target, so no waypoint carries into the next test.
 */
package com.example.feature.go;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GoWaypointRendererTest {
    /** What WorldRendererSignSearchMixin does for the waypoint on every world frame. */
    static String frame() throws Exception {
        return GameRun.output(() -> GoWaypointRenderer.render(new class_4587(), new class_4184(class_310.method_1551().field_1724)));
    }

    @AfterEach
    void clearTarget() throws Exception {
        GameRun.run("say /go");
    }

    @Test
    void targetDrawsBoxAndNamedLabelNearby() throws Exception {
        // Target 10 64 10 named by the braces: the box runs 10.20 to 10.80 on X and Z, 0.6 wide,
        // and the label carries the name and the distance in metres.
        GameRun.run("join go.example", "pos 0 64 0 0 0", "say /go over 10 64 10 {Base}");
        String out = frame();
        assertTrue(out.contains("[world] box 10.20 -1.83 10.20 -> 10.80 -1.23 10.80"), out);
        assertTrue(out.contains("[world] label Base [15m]"), out);
    }

    @Test
    void farLabelShowsOnlyWhileLookingAtTarget() throws Exception {
        // From 0.5 64 -100 the target lies 100 blocks along +Z, and yaw 0 faces it, so the far
        // label shows with 101m.
        GameRun.run("join go.example", "say /go over 0 64 0 {Base}", "pos 0.5 64 -100 0 0");
        assertTrue(frame().contains("[world] label Base [101m]"), "facing +Z towards the target");
        // Yaw 180 faces away: the box is still drawn but the far label is not.
        GameRun.run("pos 0.5 64 -100 180 0");
        String out = frame();
        assertEquals(1, GameRun.count(out, "[world] box"), out);
        assertEquals(0, GameRun.count(out, "[world] label"), out);
    }

    @Test
    void noTargetOrOtherDimensionDrawsNothing() throws Exception {
        GameRun.run("join go.example", "pos 0 64 0 0 0", "say /go");
        assertEquals("", frame());
        // A target set for the nether draws nothing until the player's dimension becomes
        // minecraft:the_nether.
        GameRun.run("say /go nether 10 64 10");
        assertEquals("", frame());
        GameRun.run("dimension minecraft:the_nether");
        assertEquals(1, GameRun.count(frame(), "[world] box"));
    }
}
