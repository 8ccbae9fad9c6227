/*
 * Runs one long scripted game with connection, sound and particle options set in the config file,
 * then checks its printed log job by job; two tests launch games of their own in fresh
 * directories. The shared script is ordered so each check has its own stretch. The render-distance
 * ramp comes before the sounds, and the suppressed packet errors come before the long idle that
 * counts playtime. The unknown packet error comes last, since it drops the connection.
 */
package com.example;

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
 * Job 33 in one game with the mixins applied: the render-distance ramp after joining, packet errors,
 * sound and particle switches, https skins, the hidden stats screen and playtime per room; then games
 * of their own for the ramp at a spawn away from the origin and job 28's unstable-ping toast.
 */
class ConnectionJobsTest {
    @TempDir
    static Path runDir;
    static String out;

    @BeforeAll
    static void play() throws Exception {
        Files.createDirectories(runDir.resolve("config"));
        Files.writeString(runDir.resolve("config/pplmini.json"), "{\"smooth_connection_type\": \"SMOOTH\", \"sound_spam_protection\": true,"
                + " \"disable_message_sound\": true, \"disable_annoying_sounds\": true, \"disable_block_break_particles\": true}");
        // The first frame is drawn straight after joining. Tick 70 is 3.5 s at 20 ticks a second,
        // so the second frame falls just past the 3 s wait. The bell line plays its sound 12 times
        // in a row.
        out = GameRun.launch(runDir, "join play.pepeland.net", "frame", "tab header Мир: МП1 | Онлайн: 57/100", "tick", "screen", "tick 5",
                // The ramp waits 3 s after the player first moves.
                "pos 10 64 10", "tick", "tick 70 quiet", "frame",
                "player Bob 2 64 0", "sound entity.zombie.hurt", "sound entity.chicken.egg", "sound block.note_block.bell 12",
                "block 1 64 0 stone", "mine 1 64 0", "tick 41",
                "badpacket Badly compressed packet - size of 3000000 is larger than protocol maximum of 2097152", "badpacket timeout",
                // An hour's tenth in МП1, counted when the next session's statistics arrive.
                "tick 7200", "leave", "join play.pepeland.net", "tab header Мир: МП1 | Онлайн: 57/100", "tick 10", "leave", "screen",
                "join other.example", "tick 10", "badpacket something else broke");
    }

    @Test
    void renderDistanceDropsOnJoinAndRampsAfterMoving() {
        // Exactly the frame after joining shows distance 1, the drop before any ramp.
        assertTrue(out.contains("> frame\n[world] view distance 1\n"), out);
        // 2 more every 2 s after the first step, so a slow run may be a step further, short of 12.
        assertTrue(java.util.regex.Pattern.compile("> frame\n\\[world] view distance (3|5|7)\n").matcher(out).find(), out);
    }

    @Test
    void knownPacketErrorsKeepTheConnection() {
        // Both known errors are only counted, one each, and the connection stays up.
        assertTrue(out.contains("Suppressed network exception") && out.contains("[Stats: compression=1, timeout=1, npe=0]"), out);
        // Two by leaving, one by the unknown error.
        assertEquals(3, GameRun.count(out, "[disconnect]"), out);
        assertTrue(out.contains("[disconnect] Internal Exception: io.netty.handler.codec.DecoderException: something else broke"), out);
    }

    /** Compression comes on with the login's first packet; the decoder it adds then gets the configured limit. */
    @Test
    void decompressionLimitRaisedOnceCompressionIsOn() {
        // 33554432 bytes is 32 MiB, sixteen times the 2097152 limit named in the compression
        // error.
        assertTrue(out.contains("Raised CompressionDecoder max uncompressed size from 2097152 to 33554432 bytes"), out);
    }

    @Test
    void soundSwitchesAndSpamMuteAndParticleSwitch() {
        assertFalse(out.contains("[sound] minecraft:entity.zombie.hurt") || out.contains("[sound] minecraft:entity.chicken.egg"), out);
        // The tenth play within a second mutes the sound.
        assertEquals(9, GameRun.count(out, "[sound] minecraft:block.note_block.bell"), out);
        assertFalse(out.contains("[particles]"), out);
    }

    @Test
    void skinsAreFetchedOverHttps() {
        assertTrue(out.contains("[skin] download https://textures.minecraft.net/texture/"), out);
        assertFalse(out.contains("[skin] download http:"), out);
    }

    @Test
    void statsScreenOpensHiddenAndPlaytimeCountsPerRoom() {
        // Opened once per PepeLand session for fresh statistics, drawn nothing, closed when they came.
        assertEquals(2, GameRun.count(out, "[server] request stats"), out);
        assertFalse(out.contains("[screen] Statistics\n"), out);
        // 7200 ticks at 20 a second is 360 s, or 0.1 h, all spent while the tab header named the
        // first room.
        assertTrue(out.contains("lobby=0.0, mp1=0.1, mp2=0.0"), out);
        assertTrue(out.contains("[screen] Played: 0.10 h"), out);
        // Setting a room to the time it already holds is no unknown room.
        assertFalse(out.contains("Unknown room key"), out);
    }

    /** Spawning away from the origin is no movement: standing there past the wait, the distance stays lowered. */
    @Test
    void standingStillAtTheSpawnKeepsTheDistanceLowered(@TempDir Path dir) throws Exception {
        // Tick 110 is 5.5 s, well past the 3 s wait, yet the position set at spawn counts as no
        // move.
        String run = GameRun.launch(dir, "join play.pepeland.net", "pos 100 64 100", "tick", "tick 110 quiet", "frame");
        assertTrue(run.contains("> frame\n[world] view distance 1\n"), run);
    }

    /** Past the grace after joining, a high ping while packets arrive; the toast lingers with its message once the ping is back. */
    @Test
    void unstablePingToastLingersAsUnstablePing(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/pplmini.json"), "{\"signal_loss_enabled\": true}");
        // The 110 quiet ticks pass the grace after joining. The tab ping then goes to 300 and back
        // to 50, and each hud is read through its own section.
        String run = GameRun.launch(dir, "join play.pepeland.net", "tick 110 quiet", "tab player Player 300", "hud", "tab player Player 50", "hud");
        assertTrue(GameRun.section(run, "hud", 1).contains("[hud] Unstable ping"), run);
        assertTrue(GameRun.section(run, "hud", 2).contains("[hud] Unstable ping"), run);
    }

    /**
     * A minute in МП2 after МП1 is counted minute by minute; the next session's statistics add only
     * what was not counted yet: not that minute again to МП2, where they arrive, nor to МП1 after.
     * The game's clock runs 20 times as fast, so the minute passes in three seconds.
     */
    @Test
    void playtimeCountedByTheMinuteIsNotCountedAgain(@TempDir Path dir) throws Exception {
        // faketime speeds the game's clock twenty-fold. Ten ticks are spent in the first room,
        // then the long stretch in the second, before leaving and rejoining.
        String run = GameRun.launch(dir, GameRun.faketime("+0 x20"), "join play.pepeland.net", "tab header Мир: МП1 | Онлайн: 57/100", "tick 10",
                "tab header Мир: МП2 | Онлайн: 57/100", "tick 1220 quiet", "leave",
                "join play.pepeland.net", "tick 10", "tab header Мир: МП1 | Онлайн: 57/100", "tick", "leave", "screen");
        String stored = Files.readString(dir.resolve("config/pplmini/ppl_you.json"));
        // The stored file holds hours per room: nothing for the first room and the one minute for
        // the second. The title screen shows the same total.
        assertTrue(stored.contains("\"mp1_time\": 0.0,") && stored.contains("\"mp2_time\": 0.01,"), run);
        assertTrue(run.contains("[screen] Played: 0.01 h"), run);
    }
}
