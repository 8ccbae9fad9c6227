/*
 * Holds the host list and two settings in volatile statics that loadWhitelist replaces and the
 * getters read. They start at the defaults, so lookups work before any load or when loading fails.
 * loadWhitelist either writes a fresh file from the defaults or reads the file and replaces each
 * setting only when its key is present. isWhitelisted removes the host's labels one at a time from
 * the left and checks each remaining suffix against a single snapshot of the set.
 */
package com.example.feature.startuprequests;

import com.example.PplMini;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Hosts that may be reached while the game starts, kept in config/pplmini/network_whitelist.json
 * (written with the defaults when missing). An entry also lets through its subdomains. The lookups
 * compare host names only, so they are safe on any thread and make no request of their own.
 */
@Environment(EnvType.CLIENT)
public class NetworkWhitelistManager {
    private static final String FILE_NAME = "network_whitelist.json";
    /**
     * Loopback and the hosts the game needs to sign in and show skins during start-up.
     */
    private static final List<String> DEFAULT_WHITELIST = List.of(
        "localhost",
        "api.minecraftservices.com",
        "sessionserver.mojang.com",
        "textures.minecraft.net"
    );
    private static final boolean DEFAULT_LOG_BLOCKED = true;
    /**
     * A privileged local port, so nothing listens there and blocked requests fail at once.
     */
    private static final int DEFAULT_BLOCK_PORT = 1;

    /**
     * Each setting is replaced whole and never changed in place, so a reader sees either the old
     * value or the new one.
     */
    private static volatile Set<String> whitelist = Set.copyOf(DEFAULT_WHITELIST);
    private static volatile boolean logBlockedRequests = DEFAULT_LOG_BLOCKED;
    private static volatile int blockPort = DEFAULT_BLOCK_PORT;

    private static Path getPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("pplmini").resolve(FILE_NAME);
    }

    /**
     * Reads the file; a missing file is created with the defaults, an unreadable one keeps them.
     */
    public static void loadWhitelist() {
        Path path = getPath();
        try {
            if (!Files.exists(path)) {
                JsonObject obj = new JsonObject();
                JsonArray hosts = new JsonArray();
                DEFAULT_WHITELIST.forEach(hosts::add);
                obj.add("whitelist", hosts);
                obj.addProperty("log_blocked_requests", DEFAULT_LOG_BLOCKED);
                obj.addProperty("block_port", DEFAULT_BLOCK_PORT);
                Files.createDirectories(path.getParent());
                Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(obj));
                // A freshly written file leaves the in-memory defaults as they are; it is not read
                // back.
                return;
            }
            JsonObject obj = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            if (obj.has("whitelist")) {
                // Entries are trimmed and lowercased to match the lowercased host in
                // isWhitelisted, and duplicates collapse in the set. A non-string entry throws
                // before the assignment, so the old list and the later settings are kept.
                whitelist = obj.getAsJsonArray("whitelist").asList().stream()
                    .map(JsonElement::getAsString)
                    .map(host -> host.trim().toLowerCase(Locale.ROOT))
                    .collect(Collectors.toUnmodifiableSet());
            }
            if (obj.has("log_blocked_requests")) {
                logBlockedRequests = obj.get("log_blocked_requests").getAsBoolean();
            }
            // InetSocketAddress refuses ports outside 0-65535, so such a value keeps the default.
            if (obj.has("block_port")) {
                int port = obj.get("block_port").getAsInt();
                // An out-of-range port falls back to the default instead of being clamped, so
                // 70000 gives 1.
                blockPort = port >= 0 && port <= 65535 ? port : DEFAULT_BLOCK_PORT;
            }
        } catch (Exception e) {
            // Any failure, including unparsable JSON, is only logged; settings assigned before the
            // failure keep their new values.
            PplMini.LOGGER.warn("[NetworkRequestBlocker] Failed to load " + FILE_NAME + ", using defaults", e);
        }
    }

    /**
     * True when the URI's host, or a domain it belongs to, is listed. "textures.minecraft.net"
     * lets through "a.textures.minecraft.net" but not "minecraft.net".
     */
    public static boolean isWhitelisted(URI uri) {
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        // Lowercased so listed names match whatever case the URI uses.
        host = host.toLowerCase(Locale.ROOT);
        // "example.com." is the fully qualified form of "example.com", so the trailing dot is
        // removed before matching.
        if (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        // The volatile field is read once, so a reload during the loop cannot mix two lists.
        Set<String> hosts = whitelist;
        // Each pass drops the first label: a.textures.minecraft.net, then textures.minecraft.net,
        // which is listed, so the result is true.
        for (String domain = host; ; domain = domain.substring(domain.indexOf('.') + 1)) {
            if (hosts.contains(domain)) {
                return true;
            }
            // A name without a dot is the last candidate, so "localhost" is checked whole and the
            // loop ends.
            if (domain.indexOf('.') < 0) {
                return false;
            }
        }
    }

    public static boolean shouldLogBlockedRequests() {
        return logBlockedRequests;
    }

    public static int getBlockPort() {
        return blockPort;
    }
}
