/*
 * Checks that the lowered value from a smooth-connection session is undone. On join it drops to 2
 * and on leave it returns to the saved 12. Switching the feature off mid-session restores 12 on
 * the next tick.
 */
package com.example.feature.smoothconnection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.config.PplMiniConfig;
import com.example.feature.GameRun;

import net.minecraft.class_315;

import org.junit.jupiter.api.Test;

/** The saved render distance comes back however the lowered session ends. */
class SmoothConnectionManagerTest {
    @Test
    void leavingOrSwitchingOffRestoresTheSavedDistance() throws Exception {
        class_315 options = GameRun.host().client.field_1690;
        GameRun.run("join smooth.example");
        assertEquals(2, options.method_38521());
        GameRun.run("leave");
        assertEquals(12, options.method_38521());
        GameRun.run("join smooth.example");
        // The flag is shared, so the finally turns it back on even if the assertion fails.
        PplMiniConfig.smooth_connection_enabled = false;
        try {
            GameRun.run("tick");
            assertEquals(12, options.method_38521());
        } finally {
            PplMiniConfig.smooth_connection_enabled = true;
        }
    }
}
