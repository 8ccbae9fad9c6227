/*
 * Plays the same scripted world twice, before and after switching on the nametag hider in the
 * config screen, and checks the frames and hud lines each pass printed. The world's lines are
 * joined into one multi-line input, so both passes build the same scene. That scene has one player
 * on the friends list and one not, each with a tab name and ping, and a block to target.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 27 in one game with the mixins applied: hitbox size, player ping, hotbar key labels, nametag
 * badges with the friends marker, then the nametag hider switched on in the config screen.
 */
class NametagJobsTest {
    @TempDir
    static Path runDir;
    static String out;

    @BeforeAll
    static void play() throws Exception {
        Files.createDirectories(runDir.resolve("config"));
        Files.writeString(runDir.resolve("config/pplmini.json"), "{\"hitbox_display_enabled\": true, \"player_ping_display_enabled\": true,"
                + " \"hotbar_keybinds_enabled\": true, \"nametag_badges_enabled\": true, \"friends_list\": [\"Bob\"]}");
        // The tab entries give the first player ping 80 and a bracketed badge, and the second
        // player ping 250 and symbols around the name.
        String[] world = {"join play.pepeland.net", "tick 5", "pos 0.5 64 0.5 0 0", "player Bob 0.5 64 3.5", "player Eve 3.5 64 0.5",
            "tab player Bob 80 [VIP] Bob", "tab player Eve 250 ✦ Eve ★", "block 0 63 2 stone"};
        out = GameRun.launch(runDir, String.join("\n", world), "frame", "target Bob", "hud", "target 0 63 2", "hud",
                "leave", "config", "click Hide nametags", "click Done", String.join("\n", world), "frame", "target Eve", "hud", "leave");
    }

    static String after(String line, int nth) {
        // The part of the log printed by the nth echo of the line, counting from 1, up to the next
        // input.
        return GameRun.section(out, line, nth);
    }

    @Test
    void nametagsShowTabBadgesAndTheFriendsMarkerOnlyOnFriends() {
        String frame = after("frame", 1);
        assertTrue(frame.contains("[world] nametag ⏵[VIP] Bob") && frame.contains("[world] nametag ✦ Eve ★"), frame);
        // The friends marker belongs only to the listed friend, so it must not sit before the
        // other player's badge.
        assertFalse(frame.contains("⏵✦"), frame);
    }

    @Test
    void pingHitboxAndHotbarKeysUnderTheCrosshair() {
        String hud = after("hud", 1);
        assertTrue(hud.contains("[hud] 80ms") && hud.contains("[hud] (w) 0.60 (h) 1.80 (l) 0.60"), hud);
        assertTrue(hud.contains("[hud] 1\n[hud] 2\n[hud] 3\n[hud] 4\n[hud] 5\n[hud] 6\n[hud] 7\n[hud] 8\n[hud] 9\n"), hud);
        // A block has its hitbox and no ping.
        hud = after("hud", 2);
        assertTrue(hud.contains("[hud] (w) 1.00 (h) 1.00 (l) 1.00") && !hud.contains("ms\n"), hud);
    }

    @Test
    void nametagHiderDropsNametagsAndNamesThePlayerUnderTheCrosshair() {
        assertFalse(after("frame", 2).contains("[world] nametag"), out);
        String hud = after("hud", 3);
        assertTrue(hud.contains("[hud] ✦ Eve") && hud.contains("[hud] 250ms"), hud);
    }
}
