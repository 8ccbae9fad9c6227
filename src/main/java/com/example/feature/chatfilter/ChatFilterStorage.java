package com.example.feature.chatfilter;

import com.example.PplMini;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Keeps the chat filter's word lists in config/pplmini/chat_filter.json, one array per list
 * ("whitelist", "blacklist"). Saving one list keeps the other as stored.
 */
@Environment(EnvType.CLIENT)
public class ChatFilterStorage {
    private static final String FILE_NAME = "chat_filter.json";
    private static final String WHITELIST_KEY = "whitelist";
    private static final String BLACKLIST_KEY = "blacklist";

    static Path getPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("pplmini").resolve(FILE_NAME);
    }

    public static void saveWhitelist(List<String> words) {
        save(WHITELIST_KEY, words);
    }

    public static void saveBlacklist(List<String> words) {
        save(BLACKLIST_KEY, words);
    }

    public static List<String> loadWhitelist() {
        return load(WHITELIST_KEY);
    }

    public static List<String> loadBlacklist() {
        return load(BLACKLIST_KEY);
    }

    /**
     * Never returns null: a missing or unreadable file, a missing key or a non-array value gives
     * an empty list. Entries that are not strings are skipped.
     */
    private static List<String> load(String key) {
        List<String> words = new ArrayList<>();
        JsonObject root = readRoot();
        if (root.has(key) && root.get(key).isJsonArray()) {
            for (JsonElement element : root.getAsJsonArray(key)) {
                if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                    words.add(element.getAsString());
                }
            }
        }
        return words;
    }

    private static void save(String key, List<String> words) {
        try {
            Path path = getPath();
            Files.createDirectories(path.getParent());
            JsonObject root = readRoot();
            JsonArray array = new JsonArray();
            for (String word : words) {
                if (word != null) {
                    array.add(word);
                }
            }
            root.add(key, array);
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(root));
        } catch (Exception e) {
            PplMini.LOGGER.warn("Failed to save chat filter {} to {}", key, FILE_NAME, e);
        }
    }

    /** The stored object, or an empty one when the file is missing, blank or not an object. */
    private static JsonObject readRoot() {
        try {
            Path path = getPath();
            if (Files.exists(path)) {
                String content = Files.readString(path);
                if (!content.isBlank()) {
                    return JsonParser.parseString(content).getAsJsonObject();
                }
            }
        } catch (Exception e) {
            PplMini.LOGGER.warn("Failed to read chat filter lists from {}", FILE_NAME, e);
        }
        return new JsonObject();
    }
}
