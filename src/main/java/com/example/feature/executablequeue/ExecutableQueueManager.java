/*
 * Keeps one shared queue of clipboard commands that a key press fills or clears and a per-tick
 * call drains. executeQueueFromClipboard either stops a running queue or loads a new one, sets a
 * one-tick delay and remembers the player. tick then counts delayTicks down and sends the head of
 * the queue through ServerUtils each time the count reaches zero. The queue, the delay and the
 * player are plain unsynchronized fields shared by both methods, and the send timing holds only if
 * tick is called once per client tick.
 */
package com.example.feature.executablequeue;

import com.example.config.PplMiniConfig;
import com.example.util.ServerUtils;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Runs the commands held in the clipboard, one line each. Only lines starting with "/" are
 * commands (the "/" is dropped before sending); other lines are skipped, so no clipboard text
 * reaches the public chat. The first command goes out on the tick after the key press, the next
 * ones every {@link #INTERVAL_TICKS} ticks, which keeps under the server's spam limit of one
 * message a second. Pressing the key again while a queue runs stops it.
 */
@Environment(EnvType.CLIENT)
public class ExecutableQueueManager {
    private static final ExecutableQueueManager INSTANCE = new ExecutableQueueManager();
    /**
     * After each send delayTicks becomes 19, so tick skips 19 calls and sends on the 20th, which
     * gives one command every 20 ticks.
     */
    private static final int INTERVAL_TICKS = 20;

    /**
     * Both methods treat a non-empty queue as a run in progress; there is no separate running
     * flag.
     */
    private final Queue<String> queue = new ArrayDeque<>();
    /** Ticks to wait before the next command is sent. */
    private int delayTicks = 0;
    /** The player the queue was started for; another one (after a reconnect) drops the queue. */
    private class_746 player;

    private ExecutableQueueManager() {
    }

    public static ExecutableQueueManager getInstance() {
        return INSTANCE;
    }

    /**
     * The clipboard is read through the game's keyboard handler (class_309), which holds the
     * system clipboard's text.
     */
    public void executeQueueFromClipboard(class_310 client) {
        if (!PplMiniConfig.executableQueueEnabled() || client.field_1724 == null) {
            return;
        }
        // A non-empty queue means a run is active, so this press acts only as a stop and leaves
        // the clipboard unread.
        if (!queue.isEmpty()) {
            queue.clear();
            message(client, "message.pplmini.executable_queue.stopped", class_124.field_1061);
            return;
        }

        String clipboard = client.field_1774.method_1460();
        if (clipboard != null) {
            // \R matches any line break (\n, \r\n or \r), so text copied on any platform gives one
            // entry per line.
            for (String line : clipboard.split("\\R")) {
                String command = line.trim();
                // Trimmed first so indented commands still count; "/say hi" queues "say hi", and a
                // lone "/" has length 1 and is dropped.
                if (command.startsWith("/") && command.length() > 1) {
                    queue.add(command.substring(1));
                }
            }
        }
        // Also reached when the clipboard is null or holds only plain chat lines.
        if (queue.isEmpty()) {
            message(client, "message.pplmini.executable_queue.empty", class_124.field_1061);
            return;
        }
        // The press itself sends nothing: tick() runs later in the same client tick.
        delayTicks = 1;
        player = client.field_1724;
        message(client, "message.pplmini.executable_queue.started", class_124.field_1060, queue.size());
    }

    public void tick(class_310 client) {
        if (queue.isEmpty()) {
            return;
        }
        // Leaving the world or turning the option off drops what is left.
        if (!PplMiniConfig.executableQueueEnabled() || client.field_1724 != player || client.method_1562() == null) {
            queue.clear();
            return;
        }
        if (delayTicks > 0) {
            delayTicks--;
            return;
        }
        // poll cannot return null here, because the emptiness check above already returned for an
        // empty queue.
        ServerUtils.executeCommand(client, queue.poll());
        delayTicks = INTERVAL_TICKS - 1;
        if (queue.isEmpty() && client.field_1724 != null) {
            message(client, "message.pplmini.executable_queue.finished", class_124.field_1060);
        }
    }

    private static void message(class_310 client, String key, class_124 color, Object... args) {
        // The args fill the translation's placeholders; for "started" that is the number of queued
        // commands.
        client.field_1724.method_7353(class_2561.method_43469(key, args).method_27692(color), true);
    }
}
