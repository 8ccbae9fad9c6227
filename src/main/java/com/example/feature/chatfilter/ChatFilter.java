package com.example.feature.chatfilter;

import com.example.PplMini;
import com.example.config.PplMiniConfig;
import com.example.util.ChatHistoryTracker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;

/**
 * Decides whether a chat line is shown. A word matches when the line's plain text contains it,
 * ignoring case; words are trimmed and blank ones ignored. BLACKLIST hides a line holding any
 * blacklisted word; WHITELIST shows only lines holding a whitelisted word (an empty whitelist
 * shows everything).
 */
@Environment(EnvType.CLIENT)
public class ChatFilter {
    /** Lower-cased words derived from the config lists; null until first needed after a change. */
    private static volatile List<String> whitelist;
    private static volatile List<String> blacklist;

    public static boolean shouldDisplayMessage(class_2561 message) {
        if (message == null || !PplMiniConfig.chatFilterEnabled()) {
            return true;
        }
        List<String> white = whitelist;
        List<String> black = blacklist;
        if (white == null || black == null) {
            whitelist = white = normalize(PplMiniConfig.chatFilterWhitelistWords());
            blacklist = black = normalize(PplMiniConfig.chatFilterBlacklistWords());
        }

        String text = message.getString().toLowerCase(Locale.ROOT);
        boolean show;
        if (PplMiniConfig.chatFilterMode() == PplMiniConfig.ChatFilterMode.WHITELIST) {
            show = white.isEmpty() || containsAny(text, white);
        } else {
            show = !containsAny(text, black);
        }

        // A line hidden now loses the mark it got when an earlier filter let it through.
        if (!show) {
            ChatHistoryTracker.removeFilteredMark(message.hashCode());
        }
        return show;
    }

    public static void invalidateCache() {
        whitelist = null;
        blacklist = null;
    }

    /**
     * Older configs kept the word lists in pplmini.json itself. PplMiniConfig.initialize() has
     * already replaced the loaded lists with the (still missing) stored ones, so the lists are read
     * from the config file here and written to ChatFilterStorage, once: only while no storage file
     * exists.
     */
    public static void migrateFromConfig() {
        if (Files.exists(ChatFilterStorage.getPath())) {
            return;
        }
        Path configFile = FabricLoader.getInstance().getConfigDir().resolve("pplmini.json");
        if (!Files.exists(configFile)) {
            return;
        }
        try {
            JsonObject root = JsonParser.parseString(Files.readString(configFile)).getAsJsonObject();
            List<String> oldWhitelist = readList(root, "chat_filter_whitelist_words");
            List<String> oldBlacklist = readList(root, "chat_filter_blacklist_words");
            if (oldWhitelist.isEmpty() && oldBlacklist.isEmpty()) {
                return;
            }
            ChatFilterStorage.saveWhitelist(oldWhitelist);
            ChatFilterStorage.saveBlacklist(oldBlacklist);
            PplMiniConfig.syncFilterWordsFromFiles();
            invalidateCache();
            PplMini.LOGGER.info("Migrated {} whitelist and {} blacklist chat filter words from config",
                oldWhitelist.size(), oldBlacklist.size());
        } catch (Exception e) {
            PplMini.LOGGER.warn("Failed to migrate chat filter words from config", e);
        }
    }

    private static List<String> readList(JsonObject root, String key) {
        List<String> list = new ArrayList<>();
        if (root.has(key) && root.get(key).isJsonArray()) {
            for (JsonElement element : root.getAsJsonArray(key)) {
                if (element.isJsonPrimitive()) {
                    list.add(element.getAsString());
                }
            }
        }
        return list;
    }

    private static List<String> normalize(List<String> words) {
        List<String> result = new ArrayList<>();
        if (words != null) {
            for (String word : words) {
                if (word != null && !word.isBlank()) {
                    result.add(word.trim().toLowerCase(Locale.ROOT));
                }
            }
        }
        return result;
    }

    private static boolean containsAny(String text, List<String> words) {
        for (String word : words) {
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
