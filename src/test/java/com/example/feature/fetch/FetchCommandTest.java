/*
 * Exercises the /fetch and /phead chat commands against the local HTTP services, started once for
 * the class. Fetch answers arrive after the command line returns, so the checks call
 * Services.runUntil to tick until a marker text appears, while /phead answers within the same run.
 * The server is kept in a field so that a test can map a path for one name and remove it
 * afterwards, which leaves the shared server as other tests expect it.
 */
package com.example.feature.fetch;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;

import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FetchCommandTest {
    static HttpServer server;

    @BeforeAll
    static void start() throws Exception {
        server = Services.start().server();
        GameRun.run("join fetch.example");
    }

    /**
     * Expected chat line for a missing name, built from class_2561.method_43469 with the not_found
     * key, so it follows the loaded translations instead of a fixed string.
     */
    static String notFound(String name) {
        return "[chat] " + class_2561.method_43469("command.pplmini.fetch.error.not_found", name).getString();
    }

    @Test
    void fetchShowsProfileModelCapeAndHistoryAndPheadGivesTheHead() throws Exception {
        // Waits for the cape line, which comes after the other lines checked here, so the whole
        // profile is printed before the assertions.
        String out = Services.runUntil("Плащ", "say /fetch mineralex");
        // The canonical name and the dashed UUID come from the profile service, model and cape from its textures.
        assertTrue(out.contains("Игрок: MinerAlex\nUUID: 9a8b7c6d-5e4f-4031-2a2b-3c4d5e6f7a8b"), out);
        assertTrue(out.contains("История ников: MinerAlex\n"), out);
        assertTrue(out.contains("Модель: Alex\nПлащ: Да"), out);

        out = Services.runUntil("Плащ", "say /fetch Builder_Steve");
        // A renamed player lists the current name first, then the earlier ones.
        assertTrue(out.contains("История ников: Builder_Steve, SteveTheBuilder, stevie42\n"), out);
        assertTrue(out.contains("Модель: Steve\nПлащ: Нет"), out);

        out = GameRun.run("say /phead MinerAlex");
        // The head comes as a /give command the client sends, with the name exactly as typed in
        // the SkullOwner tag.
        assertTrue(out.contains("[server] /give @s minecraft:player_head{SkullOwner:\"MinerAlex\"}"), out);
    }

    @Test
    void nicknameSuggestionsAreTabListNamesByPrefixInAnyCase() throws Exception {
        // Typed in the chat screen, whose suggestor asks the command tree as the text changes.
        GameRun.run("tab player MinerAlex", "tab player mike_b", "tab player Zed", "key key.chat", "tick", "type /fetch mI");
        String screen = GameRun.host().client.field_1755.describe();
        // The screen is closed after being read, so later tests do not start with chat open.
        GameRun.run("esc");
        // Tab entries were added as MinerAlex, mike_b, Zed. The suggestions keep only names
        // starting with "mi" in any case and list mike_b before MinerAlex; Zed is dropped.
        assertTrue(screen.endsWith("TextField[/fetch mI](focused) suggestions: mike_b MinerAlex"), screen);
    }

    @Test
    void unknownNameAndBrokenServiceAnswerShowNotFound() throws Exception {
        String out = Services.runUntil(notFound("nobody_here"), "say /fetch nobody_here");
        assertTrue(out.contains(notFound("nobody_here")), out);
        assertFalse(out.contains("Игрок:"), out);

        // A 200 reply carrying HTML instead of a profile must still end in the not-found line.
        server.createContext("/users/profiles/minecraft/Broken", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            out = Services.runUntil(notFound("Broken"), "say /fetch Broken");
            assertTrue(out.contains(notFound("Broken")), out);
        } finally {
            // Removed in finally, so a failed assertion does not leave this path on the shared
            // server.
            server.removeContext("/users/profiles/minecraft/Broken");
        }
    }
}
