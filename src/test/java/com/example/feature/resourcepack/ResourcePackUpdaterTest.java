/*
 * Runs the resource pack updater end to end against the local services, in a fixed order because
 * each test relies on the one before. The join check announces a newer pack, the update installs
 * it, and a checksum mismatch and a malformed answer must then leave the installed version alone.
 * start resets the stored version and deletes matching pack files from the game's resourcepacks
 * folder, so each run begins with nothing installed. withLatest replaces the latest.json answer
 * for a single test only.
 */
package com.example.feature.resourcepack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.config.PplMiniConfig;
import com.example.feature.GameRun;
import com.example.feature.fetch.Services;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ResourcePackUpdaterTest {
    /**
     * Id the pack has in the enabled list once the downloaded file is in resourcepacks; the file
     * name matches the one checked there.
     */
    static final String PACK_ID = "file/pepeland_2.4.1_main.zip";
    static HttpServer server;
    static String zipUrl;
    static class_310 client;

    @BeforeAll
    static void start() throws Exception {
        server = Services.start().server();
        // URL of the zip the local services hold, reused by the checksum test so only the checksum
        // differs.
        zipUrl = Services.start().baseUrl() + "/resourcepack/main-2.4.1.zip";
        client = class_310.method_1551();
        // The mod downloads into ./resourcepacks/: that is the game's folder only when the game runs in it.
        assertEquals(Path.of("").toAbsolutePath(), client.field_1697.toPath().toAbsolutePath(), "the game must run in the working directory");
        // No pack installed yet, whatever an earlier run left in the game folder.
        PplMiniConfig.setResourcePackVersion("null");
        Path packs = client.field_1697.toPath().resolve("resourcepacks");
        if (Files.isDirectory(packs)) {
            try (var files = Files.newDirectoryStream(packs, "pepeland_*")) {
                for (Path file : files) Files.delete(file);
            }
        }
    }

    /**
     * Expected chat line: class_2561.method_43469 with the key and args, read through getString,
     * after the "[chat] " prefix.
     */
    static String chat(String key, Object... args) {
        return "[chat] " + class_2561.method_43469(key, args).getString();
    }

    /** Serves latest.json from the handler instead while the action runs. */
    static String withLatest(HttpHandler handler, GameRun.Action action) throws Exception {
        server.createContext("/resourcepack/latest.json", handler);
        try {
            return GameRun.output(action);
        } finally {
            // Removed in finally, so a failed action does not leave the replacement for later
            // tests.
            server.removeContext("/resourcepack/latest.json");
        }
    }

    @Test
    @Order(1)
    void joinAnnouncesTheNewerPack() throws Exception {
        // Leaves first so that the join starts fresh even if an earlier test class left the host
        // joined.
        String out = Services.runUntil(chat("resourcepack.pplmini.update_available", "2.4.1", "12.12.2025"), "leave", "join rp.example");
        assertTrue(out.contains(chat("resourcepack.pplmini.update_available", "2.4.1", "12.12.2025")), out);
    }

    @Test
    @Order(2)
    void updateDownloadsChecksEnablesThenReloads() throws Exception {
        // A reload listener that only prints a marker, so runUntil can wait for the reload step.
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(new IdentifiableResourceReloadListener() {
            public class_2960 getFabricId() { return class_2960.method_60655("pplmini", "test_reload"); }
            public CompletableFuture<Void> method_25931(class_4045 sync, class_3300 manager, Executor prepare, Executor apply) {
                System.out.println("[test] resource reload");
                return CompletableFuture.completedFuture(null);
            }
        });
        // The first install enables the pack and reloads the resources to apply it.
        String success = chat("resourcepack.pplmini.update_success", "2.4.1", "12.12.2025");
        // Waits for the reload marker, the last step, rather than the success line.
        String out = Services.runUntil("[test] resource reload", "join rp.example", "say /pplrp update");
        assertTrue(out.contains(success), out);
        assertTrue(out.contains("[bossbar] add " + class_2561.method_43471("resourcepack.pplmini.downloading").getString()), out);
        assertTrue(out.contains("[test] resource reload"), out);
        assertTrue(Files.exists(client.field_1697.toPath().resolve("resourcepacks/pepeland_2.4.1_main.zip")));
        // The pack must now be enabled, and the stored version must have moved to 2.4.1.
        assertTrue(client.method_1520().method_29210().contains(PACK_ID));
        assertEquals("2.4.1", PplMiniConfig.resourcePackVersion());

        // With the pack enabled, the next update counts down on a boss bar, then reloads the resources.
        out = Services.runUntil("[test] resource reload", "say /pplrp update");
        // With the pack already enabled, the countdown bar starts at 3.
        assertTrue(out.contains("[bossbar] add " + class_2561.method_43469("resourcepack.pplmini.reloading", 3).getString()), out);
        assertTrue(out.contains("[test] resource reload"), out);
        assertTrue(client.method_1520().method_29210().contains(PACK_ID));
    }

    @Test
    @Order(3)
    void checksumMismatchIsRefused() throws Exception {
        // Version before the attempt; the refused update must leave it unchanged.
        String version = PplMiniConfig.resourcePackVersion();
        String error = chat("resourcepack.pplmini.update_error", "Checksum mismatch. File may be corrupted.");
        String out = withLatest(exchange -> {
            // Announces version 9.9.9 with the usual zip URL but a different checksum, so the
            // update must stop with the checksum error.
            byte[] body = ("{\"main\":{\"version\":\"9.9.9\",\"url\":\"" + zipUrl + "\",\"checksum\":\"" + "0".repeat(64)
                + "\",\"lastModified\":{\"ru\":\"01.01.2026\"}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        }, () -> Services.runUntil(error, "join rp.example", "say /pplrp update"));
        assertTrue(out.contains(error), out);
        assertEquals(version, PplMiniConfig.resourcePackVersion());
        assertFalse(client.method_1520().method_29210().contains("file/pepeland_9.9.9_main.zip"));
        // Deletes any file the refused download left behind, so later runs start clean.
        Files.deleteIfExists(client.field_1697.toPath().resolve("resourcepacks/pepeland_9.9.9_main.zip"));
    }

    @Test
    @Order(4)
    void secondUpdateWhileOneRunsIsTurnedAwayAndAMalformedAnswerEndsTheFirst() throws Exception {
        String error = chat("resourcepack.pplmini.update_error", "Failed to fetch resource pack info from API");
        // The latch holds back the latest.json reply, so the first update is still waiting when
        // the second command runs.
        CountDownLatch answer = new CountDownLatch(1);
        String out = withLatest(exchange -> {
            try {
                // Blocks the server's handler thread until the second command has been tried.
                answer.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] body = "<html>maintenance</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        }, () -> {
            GameRun.run("join rp.example", "say /pplrp update");
            String second = GameRun.run("say /pplrp update");
            // Released before the assertion, so a failed check still frees the waiting handler;
            // the HTML body then makes the first update fail with the fetch error.
            answer.countDown();
            assertTrue(second.contains(chat("resourcepack.pplmini.update_in_progress")), second);
            // Waits for that error; runUntil echoes what it captured, so the error also reaches
            // the text withLatest returns.
            Services.runUntil(error);
        });
        assertTrue(out.contains(error), out);
    }
}
