package com.example.util;

import com.example.PplMini;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Simple cache service for storing and retrieving the last visited Pepeland server.
 * Stored in config/pplmini/pplcache.json.
 * The cache file is only written when a Pepeland server address is set.
 */
@Environment(EnvType.CLIENT)
public class PepelandServerCache {
    public static final PepelandServerCache INSTANCE = new PepelandServerCache();
    private static final String DEFAULT_SERVER = "play.pepeland.net";
    /** The key of the address in pplcache.json, which NametagCacheStorage shares. */
    private static final String ADDRESS_KEY = "lastServerAddress";
    
    @Nullable
    private String lastServerAddress = null;
    private boolean loaded = false;
    
    private PepelandServerCache() {
    }
    
    /**
     * Gets the path to the cache file.
     * @return Path to pplcache.json in config/pplmini
     */
    private static Path getCachePath() {
        // The cache lives under the game directory. Before the client exists this call can throw,
        // which the generic catch in load handles.
        return class_310.method_1551().field_1697.toPath().resolve("config").resolve("pplmini").resolve("pplcache.json");
    }
    
    /**
     * Loads the last server address from the cache file if it's a Pepeland server.
     */
    public void load() {
        if (loaded) {
            return;
        }
        
        // The flag is set before reading. Because of this, a missing file or an IOException still
        // counts as loaded and is not retried. Only the generic catch resets it.
        loaded = true;
        
        try {
            Path cachePath = getCachePath();
            JsonObject root = readRoot(cachePath);
            String content = root.has(ADDRESS_KEY) ? root.get(ADDRESS_KEY).getAsString() : "";
            // A file without the key leaves lastServerAddress null, so the getter returns DEFAULT_SERVER.
            if (!content.isEmpty()) {
                // Only load if it's a Pepeland server
                if (isPepelandServer(content)) {
                    this.lastServerAddress = content;
                } else {
                    this.lastServerAddress = null;
                }
            }
        } catch (NoSuchFileException e) {
            // File doesn't exist yet - that's OK, it will be created when a Pepeland server address is set
            PplMini.LOGGER.debug("No cache file found, will use default server: {}", DEFAULT_SERVER);
        } catch (IOException e) {
            PplMini.LOGGER.warn("Failed to read cache file, using default server", e);
        } catch (Exception e) {
            // Other exceptions (like MinecraftClient not initialized yet) - just log and continue
            PplMini.LOGGER.debug("Could not load cache file yet (MinecraftClient may not be initialized)", e);
            loaded = false; // Retry later
        }
    }
    
    /**
     * Gets the last visited Pepeland server address, or default if no valid cache exists.
     * Always returns a server address (default if no cache).
     * 
     * @return Server address from cache or default "play.pepeland.net"
     */
    @NotNull
    public String getLastServerAddress() {
        // The cached value is checked against the list again on every read. Any value not in
        // ServerUtils.PEPELAND_IPS gives the default.
        if (lastServerAddress != null && isPepelandServer(lastServerAddress)) {
            return lastServerAddress;
        }
        return DEFAULT_SERVER;
    }
    
    /**
     * Sets the current server address in the cache.
     * Only saves if the server address is a Pepeland server.
     * 
     * @param serverAddress The server address to save (can be null to skip saving)
     */
    public void setLastServerAddress(@Nullable String serverAddress) {
        // A non-Pepeland address leaves the previously cached address in place. It does not clear
        // it.
        if (serverAddress == null || !isPepelandServer(serverAddress)) {
            return; // Don't save non-Pepeland servers
        }
        
        // The in-memory value is updated before the write, so it still applies for this session if
        // the write fails.
        this.lastServerAddress = serverAddress;
        
        try {
            Path cachePath = getCachePath();
            Files.createDirectories(cachePath.getParent());
            // The address is one key of the file's object; the other keys (the nametag cache) stay.
            JsonObject root = readRoot(cachePath);
            root.addProperty(ADDRESS_KEY, serverAddress);
            Files.writeString(cachePath, root.toString());
        } catch (IOException e) {
            PplMini.LOGGER.warn("Failed to write server address to cache file", e);
        }
    }
    
    /** The file's JSON object; a missing file, or one that holds no object, gives an empty one. */
    private static JsonObject readRoot(Path cachePath) throws IOException {
        if (!Files.exists(cachePath)) return new JsonObject();
        try {
            return JsonParser.parseString(Files.readString(cachePath)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /**
     * Checks if the given server address is a Pepeland server.
     * Extracts host from server address (handles both "host:port" and just "host" formats)
     * and checks against known Pepeland IPs using ServerUtils.
     * 
     * @param address Server address to check (can include port, e.g. "play.pepeland.net" or "play.pepeland.net:25565")
     * @return true if server is a Pepeland server, false otherwise
     */
    private boolean isPepelandServer(@NotNull String address) {
        // Extract host from address (remove port if present)
        String ip = address;
        // Everything from the first colon on is dropped. For example, "play.pepeland.net:25565"
        // becomes "play.pepeland.net". The match against the list is exact and case-sensitive.
        if (ip.contains(":")) {
            ip = ip.substring(0, ip.indexOf(':'));
        }
        
        // Use ServerUtils to check if host is in Pepeland IPs list
        return ServerUtils.PEPELAND_IPS.contains(ip);
    }
    
    /**
     * Checks if the given server address is a Pepeland server.
     * Public static helper method for external use.
     * 
     * @param address Server address to check
     * @return true if server is a Pepeland server, false otherwise
     */
    public static boolean isPepelandServerAddress(@NotNull String address) {
        // This delegates to the singleton. isPepelandServer reads no instance state.
        return INSTANCE.isPepelandServer(address);
    }
}
