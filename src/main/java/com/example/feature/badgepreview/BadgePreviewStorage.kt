/*
 * Saves, reads and deletes one badge preview selection (a paint id, two badge ids and a start
 * time) as a single JSON object in pplmini/badge_preview.json under the Fabric config directory.
 * Each save rewrites the whole file, so only the latest state survives. load turns that file back
 * into a PreviewState, and clear deletes it. Errors from reading, writing or deleting the file are
 * logged instead of thrown.
 */
package com.example.feature.badgepreview

import com.example.PplMini
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path
import kotlin.jvm.JvmStatic
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

/**
 * Хранилище сохраненного состояния превью бейджей.
 */
@Environment(EnvType.CLIENT)
object BadgePreviewStorage {
    @JvmStatic
    fun save(paintId: String?, badge1Id: String?, badge2Id: String?, startTime: Long) {
        try {
            val path = storagePath
            // Creates the pplmini folder before the first write, which would fail without it; this
            // does nothing if the folder already exists.
            Files.createDirectories(path.parent)

            val json = JsonObject()
            // Null ids are left out of the JSON rather than written as null, and load reads a
            // missing key back as null, so a round trip keeps them null.
            if (paintId != null) json.addProperty("paintId", paintId)
            if (badge1Id != null) json.addProperty("badge1Id", badge1Id)
            if (badge2Id != null) json.addProperty("badge2Id", badge2Id)
            json.addProperty("startTime", startTime)

            // Creates the file or truncates it, so no field from an earlier save is left behind.
            Files.writeString(path, json.toString())
            PplMini.LOGGER.debug("Saved badge preview state to {}", path)
        } catch (e: Exception) {
            PplMini.LOGGER.error("Failed to save badge preview state", e)
        }
    }

    /**
     * Holds what load reads back, with the same four values that save takes.
     */
    @Environment(EnvType.CLIENT)
    data class PreviewState(
        val paintId: String?,
        val badge1Id: String?,
        val badge2Id: String?,
        val startTime: Long,
    )

    @JvmStatic
    fun load(): PreviewState? {
        val path = storagePath
        /**
         * With no file, nothing has been saved or the state was cleared, so this returns null
         * without logging.
         */
        if (!Files.exists(path)) return null

        return try {
            val content = Files.readString(path)
            val json = JsonParser.parseString(content).asJsonObject

            // Without a startTime key, the current time is used, so the preview seems to start at
            // load time.
            PreviewState(
                paintId = if (json.has("paintId") && !json["paintId"].isJsonNull) json["paintId"].asString else null,
                badge1Id = if (json.has("badge1Id") && !json["badge1Id"].isJsonNull) json["badge1Id"].asString else null,
                badge2Id = if (json.has("badge2Id") && !json["badge2Id"].isJsonNull) json["badge2Id"].asString else null,
                startTime = if (json.has("startTime")) json["startTime"].asLong else System.currentTimeMillis(),
            ).also { PplMini.LOGGER.debug("Loaded badge preview state from {}", path) }
        } catch (e: Exception) {
            // A non-object root or unreadable content gives null, the same result as having no
            // saved state.
            PplMini.LOGGER.error("Failed to load badge preview state", e)
            null
        }
    }

    @JvmStatic
    fun clear() {
        val path = storagePath
        if (Files.exists(path)) {
            try {
                Files.delete(path)
                PplMini.LOGGER.debug("Cleared badge preview state")
            } catch (e: Exception) {
                PplMini.LOGGER.error("Failed to clear badge preview state", e)
            }
        }
    }

    private const val FILE_NAME = "badge_preview.json"
    /**
     * Recomputed on each access, so every call resolves the config directory again.
     */
    private val storagePath: Path
        get() = FabricLoader.getInstance().configDir.resolve("pplmini").resolve(FILE_NAME)
}
