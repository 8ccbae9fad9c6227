/*
 * Keeps one StorageData snapshot in a static field and mirrors it to a pretty-printed JSON file in
 * the Fabric config directory. load replaces the snapshot from that file when it exists, and save
 * writes the current snapshot back. setLastTellNickname builds a new record from the old timing
 * fields plus a normalized nickname, then saves. Records are immutable, so every change swaps the
 * whole field.
 */
package com.example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_8144;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataStorageAssistant {
    private static final String PATH = "pplmini_data.json";

    public record StorageData(long startRestartTime, long restartTime, @Nullable String lastTellNickname) {
        @Nullable
        private String toJsonString() {
            final JsonObject obj = new JsonObject();
            obj.addProperty("startRestartTime", startRestartTime);
            obj.addProperty("restartTime", restartTime);
            // The nickname key is written only when it is set, so a stored file may hold just the
            // two timing fields.
            if (lastTellNickname != null) {
                obj.addProperty("lastTellNickname", lastTellNickname);
            }
            try {
                final Gson gson = new GsonBuilder().setPrettyPrinting().create();
                return gson.toJson(obj);
            } catch (Exception ignored) {}
            return null;
        }

        @NotNull
        private static StorageData fromJsonString(final String json) {
            // Throws a runtime exception for text that is not a JSON object; load catches it and
            // keeps the previous snapshot.
            final JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            return new StorageData(
                    class_8144.method_49078(obj.get("startRestartTime"), JsonElement::getAsLong, 0L),
                    class_8144.method_49078(obj.get("restartTime"), JsonElement::getAsLong, 0L),
                    class_8144.method_49078(obj.get("lastTellNickname"), JsonElement::getAsString, null)
            );
        }

        @Nullable
        public String lastTellNickname() {
            return lastTellNickname;
        }
    }

    @NotNull
    private static Path getFullpath() {
        return FabricLoader.getInstance().getConfigDir().resolve(PATH);
    }

    public static void save() {
        try {
            // Only IOException is caught here, and each write replaces the whole file with the
            // current snapshot.
            Files.writeString(getFullpath(), Objects.requireNonNull(data.toJsonString()));
        } catch (IOException e) {
            PplMini.LOGGER.error("Failed to save data: {}", e.getMessage());
        }
    }

    public static void save(final StorageData data) {
        DataStorageAssistant.data = data;
        save();
    }

    public static void load() {
        // With no file yet, the in-memory defaults (0, 0, null) stay in place.
        if (!Files.exists(getFullpath())) {
            return;
        }
        try {
            data = StorageData.fromJsonString(Files.readString(getFullpath()));
        } catch (IOException | RuntimeException e) {
            PplMini.LOGGER.error("Failed to load data: {}", e.getMessage());
        }
    }

    /**
     * Starts as zeros with no nickname, so getData never returns null before load runs.
     */
    private static StorageData data = new StorageData(0, 0, null);

    public static StorageData getData() {
        return data;
    }

    public static void setLastTellNickname(@Nullable String nickname) {
        // Input is trimmed and blank input becomes null, e.g. "  abc " stores "abc" and "   "
        // clears the nickname; the timing fields carry over unchanged and the file is rewritten at
        // once.
        if (nickname != null) {
            nickname = nickname.trim();
            if (nickname.isEmpty()) {
                nickname = null;
            }
        }
        data = new StorageData(data.startRestartTime(), data.restartTime(), nickname);
        save();
    }
}
