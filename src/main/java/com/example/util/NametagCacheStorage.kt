/*
 * Stores a map from player UUID to class_2561 values as JSON under the key nametagCache in
 * pplmini/pplcache.json inside the Fabric config directory. load reads the file and decodes each
 * entry with the codec class_8824.field_46597, and save encodes the map with the same codec and
 * rewrites the file. Neither method throws: errors are logged, and load then returns the entries
 * it collected before the error, or an empty map if the file is missing, blank or lacks the key.
 */
package com.example.util

import com.example.PplMini
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mojang.serialization.JsonOps
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2561
import net.minecraft.class_8824

@Environment(EnvType.CLIENT)
object NametagCacheStorage {
    private const val CACHE_KEY = "nametagCache"
    
    /**
     * Both load and save get the path from here, so they always read and write the same file.
     */
    private fun getCachePath(): Path {
        return FabricLoader.getInstance().configDir.resolve("pplmini").resolve("pplcache.json")
    }
    
    @JvmStatic
    fun load(): MutableMap<UUID, class_2561> {
        val cache = mutableMapOf<UUID, class_2561>()
        try {
            val cachePath = getCachePath()
            if (!Files.exists(cachePath)) {
                return cache
            }
            
            val content = Files.readString(cachePath)
            if (content.isBlank()) {
                return cache
            }
            
            // asJsonObject throws if the top-level JSON is not an object, and the outer catch then
            // returns an empty map.
            val root = JsonParser.parseString(content).asJsonObject
            
            if (!root.has(CACHE_KEY)) {
                return cache
            }
            
            val cacheObject = root.getAsJsonObject(CACHE_KEY)
            
            for ((uuidString, textJson) in cacheObject.entrySet()) {
                try {
                    val uuid = UUID.fromString(uuidString)
                    // result() is empty when decoding fails, so such an entry is dropped silently,
                    // while a key that is not a UUID throws and is logged at debug level.
                    val text = class_8824.field_46597.parse(JsonOps.INSTANCE, textJson).result().orElse(null)
                    if (text != null) {
                        cache[uuid] = text
                    }
                } catch (e: Exception) {
                    PplMini.LOGGER.debug("Failed to load nametag cache entry for UUID: {}", uuidString, e)
                }
            }
            
            PplMini.LOGGER.debug("Loaded {} nametag cache entries from pplcache.json", cache.size)
        } catch (e: Exception) {
            PplMini.LOGGER.debug("Failed to load nametag cache from pplcache.json", e)
        }
        
        return cache
    }
    
    @JvmStatic
    fun save(cache: Map<UUID, class_2561>) {
        try {
            val cachePath = getCachePath()
            Files.createDirectories(cachePath.parent)
            
            // Keep any other keys already stored in the file
            val root: JsonObject = if (Files.exists(cachePath)) {
                try {
                    val content = Files.readString(cachePath)
                    if (content.isBlank()) {
                        JsonObject()
                    } else {
                        JsonParser.parseString(content).asJsonObject
                    }
                } catch (e: Exception) {
                    JsonObject()
                }
            } else {
                JsonObject()
            }
            
            // Built fresh, so the stored cache is replaced by the given map rather than merged:
            // UUIDs absent from the map disappear from the file.
            val cacheObject = JsonObject()
        
            for ((uuid, text) in cache) {
                try {
                    val textJson: JsonElement? = class_8824.field_46597.encodeStart(JsonOps.INSTANCE, text).result().orElse(null)
                    if (textJson != null) {
                        cacheObject.add(uuid.toString(), textJson)
                    }
                } catch (e: Exception) {
                    PplMini.LOGGER.debug("Failed to save nametag cache entry for UUID: {}", uuid, e)
                }
            }
            
            // add overwrites any previous nametagCache value while leaving the root's other keys
            // in place.
            root.add(CACHE_KEY, cacheObject)
            
            val gson = GsonBuilder().setPrettyPrinting().create()
            Files.writeString(cachePath, gson.toJson(root))
            
            // The count is the size of the input map, so it also includes entries that failed to
            // encode.
            PplMini.LOGGER.debug("Saved {} nametag cache entries to pplcache.json", cache.size)
        } catch (e: Exception) {
            PplMini.LOGGER.warn("Failed to save nametag cache to pplcache.json", e)
        }
    }
}
