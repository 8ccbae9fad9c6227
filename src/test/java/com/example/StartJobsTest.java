/*
 * Runs the mod's game as child processes and checks its start-up jobs from what they print and the
 * files they leave behind. A single @BeforeAll plays two games in one shared temporary folder. The
 * first game reads a prepared playtime file, joins the alt host, lists and tells a player, and
 * leaves. Its config is then edited, and the second game starts on the same folder and must
 * reflect both that edit and what the first game stored. Most tests only read the two captured
 * outputs, so they rely on play() having run first. Two tests launch their own game in a fresh
 * folder, and one drives the in-process host from GameRun instead.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 1, 3, 4 and 14 with the mixins applied: two games in one folder, the second started on what
 * the first stored (and on a config edited in between).
 */
class StartJobsTest {
    /**
     * Static, so one folder is shared by play() and every test, and both games run in it one after
     * the other.
     */
    @TempDir
    static Path runDir;
    static String first;
    static String second;

    @BeforeAll
    static void play() throws Exception {
        Path store = Files.createDirectories(runDir.resolve("config/pplmini"));
        // Written before the first game starts; the three times add up to 0.5 + 10.12 + 2 = 12.62,
        // the total the title screen must show.
        Files.writeString(store.resolve("ppl_you.json"), "{\"lobby_time\":0.5,\"mp1_time\":10.12,\"end_time\":2}");
        // The tab entry and the tell give the first game a nick and a nametag to store. The first
        // join goes to the alt host, so its address is the one the second game's quick-join button
        // must use.
        first = GameRun.launch(runDir, "screen", "reload", "join alt.play.pepeland.net", "tab player Bob 10 [VIP] Bob", "tick",
                "say /tell Bob hi", "leave", "join example.org", "leave");
        Path config = runDir.resolve("config/pplmini.json");
        // The replace matches the exact text the first game wrote, including the space after the
        // colon. If the config were written in another layout, nothing would change and the toast
        // check in startLoadsConfigStoredDataKeysAndCommands would fail.
        Files.writeString(config, Files.readString(config).replace("\"connection_time_enabled\": true", "\"connection_time_enabled\": false"));
        // Starts from the title screen's quick-join button, then opens the tell key's chat screen
        // and sends /l, so one output covers the stored address, the stored nick and the command.
        second = GameRun.launch(runDir, "click Pepeland", "tick", "key key.pplmini.tell_chat", "tick", "esc", "say /l");
    }

    /** What the game printed after an input line, up to the next one. */
    static String after(String out, String line) {
        // Takes the first occurrence of the line; for "screen" in the first game, that is the
        // title screen printed before any join.
        return GameRun.section(out, line, 1);
    }

    @Test
    void startLoadsConfigStoredDataKeysAndCommands() {
        // Both start-up lines must appear in the second game as well, so the mod initialised again
        // on the folder the first game left.
        assertTrue(second.contains("PPL Mini mod initialized!") && second.contains("registered 7 key bindings"), second);
        // The config edited between the games is in force: no connection toast.
        assertFalse(second.contains("[toast] Connected"), second);
        // The nick the first game stored prefills the tell key's chat screen.
        assertTrue(second.contains("> key key.pplmini.tell_chat\n> tick\n[screen] class_408 \"Chat screen\" TextField[/tell Bob ](focused)"), second);
        // The short /l typed in chat reaches the server as /lobby.
        assertTrue(after(second, "say /l").contains("[server] /lobby"), second);
    }

    @Test
    void titleScreenToastsQuickJoinButtonAndPlaytime() throws Exception {
        String title = after(first, "screen");
        assertTrue(title.contains("[toast] Game started | Startup took "), first);
        // The extra button comes after the vanilla title buttons, and the whole row is matched as
        // one string so their order is pinned too.
        assertTrue(title.contains("class_4185[Multiplayer] class_4185[Minecraft Realms] class_4185[Options...] class_4185[Quit Game] class_8662[Зайти на Pepeland]"), first);
        // A stored time already in hundredths is read as it is, and the file keeps it.
        assertTrue(title.contains("[screen] Pepeland 10\n[screen] Played: 12.62 h"), first);
        // The file still holds 10.12, so reading it did not rewrite the value in another form.
        assertTrue(Files.readString(runDir.resolve("config/pplmini/ppl_you.json")).contains("10.12"));
        assertTrue(after(first, "reload").contains("[toast] Resources reloaded | Reload took "), first);
        // Counted over the whole output: the reload later in the same game must not raise the
        // game-started toast a second time.
        assertEquals(1, GameRun.count(first, "[toast] Game started"), first);
    }

    /**
     * Logs are judged by their creation time, which no file system here can set back, so the game
     * runs 8 days ahead instead (libfaketime, installed by .ci/run): the old log goes, latest.log stays.
     */
    @Test
    void logsOlderThanAWeekAreRemovedAtTheTitleScreen(@TempDir Path dir) throws Exception {
        // This game runs in its own folder, so its shifted clock touches none of the shared files.
        Files.createDirectories(dir.resolve("logs"));
        Files.writeString(dir.resolve("logs/latest.log"), "now");
        Files.writeString(dir.resolve("logs/2026-12-01-1.log.gz"), "old");
        // With +8d, files written just now look eight days old, past the one-week limit;
        // latest.log must survive anyway.
        String out = GameRun.launch(dir, GameRun.faketime("+8d"), "screen");
        assertTrue(out.contains("Cleaned up 1 old log file(s)"), out);
        assertFalse(Files.exists(dir.resolve("logs/2026-12-01-1.log.gz")), out);
        assertTrue(Files.exists(dir.resolve("logs/latest.log")), out);
    }

    @Test
    void connectionToastAfterJoin() {
        // The first game ran with connection_time_enabled still true, so its join shows the toast
        // the second game must not show.
        assertTrue(after(first, "join alt.play.pepeland.net").contains("[toast] Connected | Connection took "), first);
    }

    @Test
    void quickJoinUsesTheAddressRememberedOverANametagCacheSave() throws Exception {
        // The first game saved Bob's nametag into the same file after storing the address; joining
        // another host later kept it.
        String cache = Files.readString(runDir.resolve("config/pplmini/pplcache.json")).replaceAll("\\s", "");
        assertTrue(cache.contains("\"lastServerAddress\":\"alt.play.pepeland.net\"") && cache.contains("\"[VIP]\"") && cache.contains("\"Bob\""), cache);
        // The remembered host has no port, so the default 25565 is appended when the button
        // connects.
        assertTrue(after(second, "click Pepeland").contains("[connect] alt.play.pepeland.net:25565"), second);
    }

    @Test
    void lobbyCommandNeedsAConnection() throws Exception {
        // Unlike the other tests, this one drives the shared in-process host from GameRun rather
        // than a child game.
        GameRun.run("join play.pepeland.net");
        // The join's update check may print its notice meanwhile, from another thread.
        assertTrue(GameRun.output(() -> ClientCommandManager.executeCommand("l")).contains("[server] /lobby\n"));
        GameRun.run("leave");
        // After leaving, the same command prints the not-connected notice instead of reaching the
        // server.
        assertTrue(GameRun.output(() -> ClientCommandManager.executeCommand("l")).contains("[chat] You are not connected"));
    }

    /** Stored files that do not parse: the game starts on defaults, and the playtime file is kept as it was. */
    @Test
    void brokenStoredFilesLeaveDefaultsAndKeepThePlaytimeFile(@TempDir Path dir) throws Exception {
        Path store = Files.createDirectories(dir.resolve("config/pplmini"));
        Files.writeString(dir.resolve("config/pplmini_data.json"), "not json {");
        // The closing brace is missing, so this text does not parse.
        String playtime = "{\"lobby_time\": 0.5, \"mp1_time\": 10.12, \"end_time\": 2";
        Files.writeString(store.resolve("ppl_you.json"), playtime);
        // The tab header names a world, and ten ticks run in it before leaving. Even so, the title
        // screen shows 0.00 h, and the broken file is left exactly as written.
        String out = GameRun.launch(dir, "join play.pepeland.net", "tab header Мир: МП2 | Онлайн: 57/100", "tick 10", "leave", "screen");
        assertTrue(after(out, "screen").contains("[screen] Played: 0.00 h"), out);
        assertEquals(playtime, Files.readString(store.resolve("ppl_you.json")));
    }
}
