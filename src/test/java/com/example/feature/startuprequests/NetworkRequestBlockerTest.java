/*
 * Checks the start-up request blocker. Before the title screen, requests to hosts outside the
 * whitelist are routed to a proxy on localhost at a dead port, while whitelisted and local hosts
 * go direct. It also checks the whitelist file's format, the defaults written when the file is
 * absent and the fallback when it cannot be parsed. Each test saves the JVM-wide default
 * ProxySelector and restores it afterwards, and deletes the file.
 */
package com.example.feature.startuprequests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import java.net.ProxySelector;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_442;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NetworkRequestBlockerTest {
    /**
     * Printed after a blocked URL; the tests append the port and "]", port 1 by default and 9 when
     * the file sets block_port.
     */
    static final String BLOCKED = " -> [HTTP @ localhost/<unresolved>:";
    ProxySelector before;
    Path file;

    @BeforeEach
    void start() throws Exception {
        GameRun.host();
        // The default selector is global to the JVM, so it is kept here and put back after each
        // test.
        before = ProxySelector.getDefault();
        file = FabricLoader.getInstance().getConfigDir().resolve("pplmini/network_whitelist.json");
    }

    @AfterEach
    void restore() throws Exception {
        ProxySelector.setDefault(before);
        Files.deleteIfExists(file);
    }

    /**
     * The shared game is past its start-up, so the blocker is started again as a new game's client
     * entrypoint starts it: the mod's classes loaded afresh, before any title screen.
     */
    static void startUp() throws Exception {
        // The location the mod's classes were loaded from, used as the only path of the fresh
        // loader.
        URL classes = NetworkRequestBlocker.class.getProtectionDomain().getCodeSource().getLocation();
        // Child-first for com.example. classes, so the blocker and its static state start anew;
        // every other class comes from the parent, shared with the running game.
        ClassLoader fresh = new URLClassLoader(new URL[] {classes}, NetworkRequestBlockerTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    // A loader may define a class only once, so one already loaded is returned
                    // instead of defining it again.
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : name.startsWith("com.example.") ? findClass(name) : super.loadClass(name, resolve);
                }
            }
        };
        // initialize is static, hence the null receiver; it runs on the freshly loaded class, not
        // the one the test imports.
        fresh.loadClass(NetworkRequestBlocker.class.getName()).getMethod("initialize").invoke(null);
    }

    @Test
    void startupRequestsOutsideTheWhitelistGoToTheDeadPortUntilTheTitleScreen() throws Exception {
        // With no file, start-up writes the defaults, which include the session server.
        Files.deleteIfExists(file);
        startUp();
        assertTrue(Files.readString(file).contains("sessionserver.mojang.com"));
        String out = GameRun.run("url https://telemetry.example/events", "url https://sessionserver.mojang.com/session/minecraft/profile/a",
                "url http://localhost:8080/");
        // Not whitelisted, so it goes to the proxy on the default port 1; the session server and
        // localhost go direct.
        assertTrue(out.contains("https://telemetry.example/events" + BLOCKED + "1]"), out);
        assertTrue(out.contains("profile/a -> [DIRECT]"), out);
        assertTrue(out.contains("localhost:8080/ -> [DIRECT]"), out);

        // Once this screen is set, start-up is over and the same telemetry URL goes direct.
        GameRun.host().client.method_1507(new class_442());
        out = GameRun.run("url https://telemetry.example/events");
        assertTrue(out.contains("events -> [DIRECT]"), out);
    }

    @Test
    void whitelistFileListsDomainsWithTheirSubdomainsAndSetsThePort() throws Exception {
        // The uppercase entry still matches a subdomain and the host with a trailing dot, but not
        // its parent "example". The file's list replaces the defaults, since the session server is
        // now blocked, and block_port 9 is the port shown.
        Files.writeString(file, "{\"whitelist\": [\"Packs.Example\"], \"log_blocked_requests\": false, \"block_port\": 9}");
        startUp();
        String out = GameRun.run("url https://cdn.packs.example/a.zip", "url https://packs.example./b", "url https://example/c",
                "url https://sessionserver.mojang.com/d");
        assertTrue(out.contains("a.zip -> [DIRECT]"), out);
        assertTrue(out.contains("/b -> [DIRECT]"), out);
        assertTrue(out.contains("https://example/c" + BLOCKED + "9]"), out);
        assertTrue(out.contains("/d" + BLOCKED + "9]"), out);
    }

    @Test
    void unreadableWhitelistFileKeepsTheDefaults() throws Exception {
        // Truncated JSON that cannot be parsed: the defaults stay, so packs.example is blocked on
        // port 1 and textures.minecraft.net goes direct.
        Files.writeString(file, "{\"whitelist\": [\"packs.example\"");
        startUp();
        String out = GameRun.run("url https://packs.example/a", "url https://textures.minecraft.net/b");
        assertTrue(out.contains("/a" + BLOCKED + "1]"), out);
        assertTrue(out.contains("/b -> [DIRECT]"), out);
    }
}
