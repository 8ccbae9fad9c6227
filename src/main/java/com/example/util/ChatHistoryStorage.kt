/*
 * Saves a list of class_2561 chat messages to chat_history.json in the pplmini folder of the
 * Fabric config directory, and reads them back. save keeps the newest 10000 non-null messages.
 * Each is written as JSON from class_8824.field_46597, or as its plain string when encoding yields
 * nothing or throws, all inside a pretty-printed object under "messages". load reverses this: it
 * tries the same codec first and then accepts plain strings, and clear deletes the file.
 * Exceptions never reach callers: save and clear log them, and load logs file-level ones and
 * quietly skips entries it cannot read.
 */
package com.example.util

import com.example.PplMini
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mojang.serialization.JsonOps
import java.nio.file.Files
import java.nio.file.Path
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2561
import net.minecraft.class_8824

@Environment(EnvType.CLIENT)
object ChatHistoryStorage {
    private const val FILE_NAME = "chat_history.json"
    /**
     * Upper bound on written entries; when the list is longer, the oldest messages at its start
     * are left out.
     */
    private const val MAX_HISTORY_SIZE = 10000

    private fun getStoragePath(): Path {
        val configDir = FabricLoader.getInstance().configDir
        val modDir = configDir.resolve("pplmini")
        return modDir.resolve(FILE_NAME)
    }

    @JvmStatic
    fun save(messages: List<class_2561?>) {
        // An empty list returns before touching disk, so an existing file is left as it is rather
        // than replaced with an empty array; clear is the way to remove it.
        if (messages.isEmpty()) return

        try {
            val path = getStoragePath()
            // Creates the pplmini folder on the first save and does nothing if it already exists.
            Files.createDirectories(path.parent)

            val jsonArray = JsonArray()

            // Keeps only the newest entries: with 10250 messages, startIndex is 250 and indexes
            // 250 to 10249 are written; with 300 it is 0. Nulls are skipped inside that range, so
            // fewer than 10000 may be written.
            val startIndex = maxOf(0, messages.size - MAX_HISTORY_SIZE)
            for (i in startIndex until messages.size) {
                val message = messages[i]
                if (message == null) continue
                try {
                    // result() is empty when encoding reports an error, which leads to the
                    // plain-string fallback, so that entry loses its formatting.
                    val textJson = class_8824.field_46597.encodeStart(JsonOps.INSTANCE, message)
                        .result()
                        .orElse(null)
                    if (textJson != null) {
                        jsonArray.add(textJson)
                    } else {
                        jsonArray.add(message.string)
                    }
                } catch (e: Exception) {
                    PplMini.LOGGER.warn("Failed to serialize chat message with formatting: {}", e.message)
                    jsonArray.add(message.string)
                }
            }

            val jsonObject = JsonObject().apply {
                add("messages", jsonArray)
            }

            val gson: Gson = GsonBuilder().setPrettyPrinting().create()
            val jsonContent = gson.toJson(jsonObject)

            // Replaces any existing file with the new UTF-8 content.
            Files.writeString(path, jsonContent)

        } catch (e: Exception) {
            PplMini.LOGGER.error("Failed to save chat history: {}", e.message, e)
        }
    }

    @JvmStatic
    fun load(): List<class_2561> {
        val path = getStoragePath()
        // A missing file means there is no history yet, not an error.
        if (!Files.exists(path)) return emptyList()

        return try {
            val jsonContent = Files.readString(path)
            // Malformed JSON, or a top level that is not an object, throws here, and the outer
            // catch turns that into an empty list.
            val jsonObject = JsonParser.parseString(jsonContent).asJsonObject

            if (!jsonObject.has("messages")) return emptyList()

            val jsonArray = jsonObject.getAsJsonArray("messages")
            val messages = mutableListOf<class_2561>()

            for (element in jsonArray) {
                if (element == null) continue
                try {
                    // A successful parse adds the message and skips the string check below; an
                    // empty result or an exception falls through to that check.
                    val message = class_8824.field_46597.parse(JsonOps.INSTANCE, element)
                        .result()
                        .orElse(null)
                    if (message != null) {
                        messages.add(message)
                        continue
                    }
                } catch (e: Exception) {
                }

                // Plain-text entries are accepted as unformatted messages
                if (element.isJsonPrimitive && element.asJsonPrimitive.isString) {
                    val messageText = element.asString
                    // Empty strings are dropped, and elements that are neither parsable nor
                    // strings are skipped, so the result can be shorter than the array.
                    if (messageText.isNotEmpty()) {
                        messages.add(class_2561.method_43470(messageText))
                    }
                }
            }

            messages
        } catch (e: Exception) {
            PplMini.LOGGER.error("Failed to load chat history: {}", e.message, e)
            emptyList()
        }
    }

    @JvmStatic
    fun clear() {
        try {
            val path = getStoragePath()
            if (Files.exists(path)) {
                Files.delete(path)
            }
        } catch (e: Exception) {
            PplMini.LOGGER.error("Failed to clear chat history: {}", e.message, e)
        }
    }
}
