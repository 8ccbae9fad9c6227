/*
 * Drives the clipboard command queue through the host's text lines. Each test loads the clipboard,
 * presses the queue key and ticks, then counts the "[server] " markers in the output to see which
 * commands went out and when. The join before each test leaves any earlier server and turns the
 * option on. The cleanup after turns it off again, so the static config flag does not carry over
 * into other test classes.
 */
package com.example.feature.executablequeue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.example.config.PplMiniConfig;
import com.example.feature.GameRun;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExecutableQueueManagerTest {
    static final String KEY = "key key.pplmini.executable_queue_clipboard";

    /** What the host's clipboard verb does, with line breaks the one-line verb cannot carry. */
    static void clipboard(String text) throws Exception {
        GameRun.host().client.field_1774.method_1455(text);
    }

    /**
     * Counts every "[server] " marker in out, so one call covers all messages sent during the
     * lines that produced it.
     */
    static long sent(String out) {
        return GameRun.count(out, "[server] ");
    }

    @BeforeEach
    void join() throws Exception {
        GameRun.run("leave", "join queue.example");
        PplMiniConfig.executable_queue_enabled = true;
    }

    @AfterEach
    void off() {
        PplMiniConfig.executable_queue_enabled = false;
    }

    @Test
    void clipboardCommandsGoOutOneByOneOnLaterTicks() throws Exception {
        // Five lines: "/home", "  /spawn " (matched later as plain /spawn), a chat line and a
        // blank line that are never sent, and "/tpa bob".
        clipboard("/home\n  /spawn \nhello there\n\n/tpa bob");
        // The press sends nothing on its own tick; the first command goes out on the tick after
        // it.
        assertEquals(0, sent(GameRun.run(KEY, "tick 1")));
        String out = GameRun.run("tick 1");
        assertEquals(1, sent(out));
        assertEquals("[server] /home", out.lines().filter(l -> l.startsWith("[server] ")).findFirst().orElseThrow());
        // After /home, 19 ticks send nothing and the 20th sends /spawn, so commands leave 20 ticks
        // apart.
        assertEquals(0, sent(GameRun.run("tick 19")));
        assertEquals(1, GameRun.count(GameRun.run("tick 1"), "[server] /spawn"));
        // The chat and blank lines are skipped, so 60 ticks send only /tpa bob and then nothing
        // more.
        out = GameRun.run("tick 60");
        assertEquals(1, GameRun.count(out, "[server] /tpa bob"));
        assertEquals(1, sent(out));
    }

    @Test
    void optionOffNonCommandsSecondPressAndLeavingSendNothingMore() throws Exception {
        clipboard("/a\n/b");
        // With the option off, pressing the key queues nothing for 30 ticks.
        PplMiniConfig.executable_queue_enabled = false;
        assertEquals(0, sent(GameRun.run(KEY, "tick 30")));
        PplMiniConfig.executable_queue_enabled = true;

        // Neither plain chat nor a bare slash counts as a command.
        clipboard("just chat\n/");
        assertEquals(0, sent(GameRun.run(KEY, "tick 30")));

        clipboard("/a\n/b");
        assertEquals(1, sent(GameRun.run(KEY, "tick 2")));
        // A second press while /b still waits means 40 ticks send nothing more.
        assertEquals(0, sent(GameRun.run(KEY, "tick 40")));

        // Leaving and rejoining drops the pending /b: it is still absent 40 ticks later.
        assertEquals(1, sent(GameRun.run(KEY, "tick 2", "leave", "join queue.example")));
        String out = GameRun.run("tick 40");
        assertFalse(out.contains("[server] /b"), out);
    }
}
