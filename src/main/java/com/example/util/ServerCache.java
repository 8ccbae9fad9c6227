/*
 * Caches one computed value per key and recomputes it only when the source text passed in differs
 * from the text it was computed from. TabInfoAssistant uses it so the tab text is parsed once per
 * change, not on every read.
 */
package com.example.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.NotNull;

/**
 * Кэш значений, вычисленных из данных текущего сервера (например, разобранный заголовок таба).
 * Очищается при каждом подключении и отключении, поэтому ничего не переходит между серверами.
 */
@Environment(EnvType.CLIENT)
public class ServerCache {
    /**
     * One entry per key: the value and the source text it was computed from. A new source replaces
     * the entry, so the map never grows past the number of keys.
     */
    private record Entry(String source, Object value) {
    }

    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    /**
     * Returns the value cached under the key while its source is unchanged, else computes it from
     * the source and keeps it. compute must not return null.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    public static <T> T get(@NotNull String key, @NotNull String source, @NotNull Function<String, T> compute) {
        Entry entry = ENTRIES.get(key);
        // Sources are compared with equals, so the same text in a new String object still hits the
        // cache.
        if (entry == null || !entry.source().equals(source)) {
            entry = new Entry(source, compute.apply(source));
            ENTRIES.put(key, entry);
        }
        // Unchecked cast: every caller of a key must use the same T, or the mismatch fails with
        // ClassCastException where the value is used.
        return (T) entry.value();
    }

    public static void invalidate() {
        ENTRIES.clear();
    }
}
