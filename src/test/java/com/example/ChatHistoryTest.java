/*
 * Plays one scripted game with a chat-history file already on disk, then checks the printed log.
 * It covers history saved on leaving, history replayed only on the hosts the mod recognises and
 * cleared elsewhere, and the tell key filling in the last private-message target. Every test reads
 * the same log from the single launch in play(), so none depends on another's order. after() cuts
 * that log at an echoed input line.
 */
package com.example;

import static com.example.StartJobsTest.after;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 7 and 10 with the mixins applied (ChatHudMixin records, ChatScreenTellCaptureMixin captures). */
class ChatHistoryTest {
    @TempDir
    static Path runDir;
    static String out;

    @BeforeAll
    static void play() throws Exception {
        // Left on disk by a game that did not close normally.
        Path store = Files.createDirectories(runDir.resolve("config/pplmini"));
        // With the two lines stored here and the two chatted in the first session, the first leave
        // saves 2 + 2 = 4 messages.
        Files.writeString(store.resolve("chat_history.json"), "{\"messages\": [\"old line\", \"Рестарт сервера через 5 минут\"]}");
        out = GameRun.launch(runDir, "join play.pepeland.net", "tick", "chat hello one", "chat hello two", "leave",
                "join neo.play.pepeland.net:25566", "tick", "leave", "join example.org", "tick",
                "say /tell Bob hi", "key key.pplmini.tell_chat", "tick", "esc", "say /W Alice yo", "say /tell", "say /msg Carol hi", "key key.pplmini.tell_chat", "tick");
    }

    @Test
    void historySavedOnLeaveAndRestoredOnPepelandOnly() {
        assertTrue(after(out, "leave").contains("Saved 4 chat messages to history"), out);
        // Replay order is the file's lines first, then the session's lines. A recognised host
        // given with a port counts as well.
        assertTrue(after(out, "join neo.play.pepeland.net:25566")
                .contains("[chat] old line\n[chat] Рестарт сервера через 5 минут\n[chat] hello one\n[chat] hello two\n"), out);
        String other = after(out, "join example.org");
        assertTrue(other.contains("Cleared chat history") && !other.contains("[chat]"), out);
    }

    @Test
    void historyOnDiskRestoredOnFirstJoinWithoutRestartingItsBar() {
        assertTrue(after(out, "join play.pepeland.net").contains("[chat] old line\n[chat] Рестарт сервера через 5 минут\n"), out);
        // A replayed restart notice starts no countdown.
        assertFalse(out.contains("[bossbar] add"), out);
    }

    @Test
    void tellKeyPrefillsTheLastTellTarget() {
        // Each echo of the key press starts a new piece: parts[1] follows the first press, and
        // parts[2] follows the second, after the /W message replaced the target.
        String[] parts = out.split("> key key.pplmini.tell_chat\n");
        assertTrue(parts[1].contains("TextField[/tell Bob ](focused)"), out);
        // "/W" counts as "/w"; the nick keeps its case; a lone "/tell" and other commands change nothing.
        assertTrue(parts[2].contains("TextField[/tell Alice ](focused)"), out);
    }
}
