/*
 * Keeps one formatted nametag per player UUID in memory, backed by NametagCacheStorage, and
 * decides on each lookup whether to rebuild it or reuse it. getCachedNametag rebuilds the entry
 * when BadgePreviewManager returns a preview for the client's own player, or when the player is
 * within 12.0 of the client player. Otherwise it returns the stored text, falling back to the
 * tab-list display name and then to the preview or NametagFormatter output. The lookup methods
 * load persistent entries lazily on first use. Writes go through saveIfNeeded, which saves at most
 * once per five seconds and persists only entries younger than the 60-second TTL.
 */
package com.example.util

import com.example.PplMini
import com.example.feature.badgepreview.BadgePreviewManager
import com.example.feature.moduserdetector.ModUserDetector
import java.util.UUID
import kotlin.math.sqrt
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1657
import net.minecraft.class_2561
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
object NametagCache {

    @Environment(EnvType.CLIENT)
    data class CachedNametag(
        val formattedText: class_2561,
        val timestamp: Long,
        val distance: Double
    ) {
        /**
         * An entry expires once more than 60,000 ms have passed: one stamped at 1,000 is still
         * live at 61,000 and expired at 61,001.
         */
        fun isExpired(): Boolean {
            return System.currentTimeMillis() - timestamp > CACHE_TTL
        }
    }

    private const val UPDATE_RADIUS = 12.0
    private const val CACHE_TTL = 60_000L
    /**
     * Minimum gap in milliseconds between two persistent saves made through saveIfNeeded.
     */
    private const val SAVE_INTERVAL = 5_000L

    private val cache = mutableMapOf<UUID, CachedNametag>()
    /**
     * Starting at zero lets the first saveIfNeeded call save at once.
     */
    private var lastSaveTime = 0L
    private var loaded = false

    @JvmStatic
    fun load() {
        if (loaded) return
        // loaded is set before reading, so a failed read is not retried until clear resets the
        // flag.
        loaded = true

        try {
            val persistentCache = NametagCacheStorage.load()
            val currentTime = System.currentTimeMillis()
            for ((uuid, text) in persistentCache) {
                // Restored entries get a fresh timestamp, so they live another full TTL counted
                // from load time, and their distance is unknown.
                cache[uuid] = CachedNametag(text, currentTime, Double.MAX_VALUE)
            }
            PplMini.LOGGER.debug("Loaded {} nametag cache entries from persistent storage", persistentCache.size)
        } catch (e: Exception) {
            PplMini.LOGGER.debug("Failed to load nametag cache from persistent storage", e)
        }
    }

    @JvmStatic
    fun invalidateCache(playerUuid: UUID) {
        cache.remove(playerUuid)
        // Unlike remove, this also triggers a throttled save, so the stored copy can lose this
        // player too.
        saveIfNeeded()
    }

    @JvmStatic
    fun getCachedNametag(client: class_310, player: class_1657, originalName: class_2561): class_2561 {
        val playerName = player.method_5477().string
        val playerUuid = player.method_5667()
        if (!loaded) {
            load()
        }

        val clientPlayer = client.field_1724
        // Straight-line distance between the two positions. When player is the client's own
        // entity, or there is no client player, the value is Double.MAX_VALUE, so it never counts
        // as nearby.
        val distance = if (clientPlayer != null && clientPlayer != player) {
            val playerPos = player.method_19538()
            val clientPos = clientPlayer.method_19538()
            val dx = playerPos.field_1352 - clientPos.field_1352
            val dy = playerPos.field_1351 - clientPos.field_1351
            val dz = playerPos.field_1350 - clientPos.field_1350
            sqrt(dx * dx + dy * dy + dz * dz)
        } else {
            Double.MAX_VALUE
        }

        // With offsets 3, 4 and 12 the distance is sqrt(169) = 13, which is above 12.0, so the
        // player is treated as far away.
        val isNearby = distance <= UPDATE_RADIUS
        // Compares UUIDs, so this also holds for a different entity object that carries the
        // client's UUID.
        val isOwnPlayer = clientPlayer != null && playerUuid == clientPlayer.method_5667()

        val previewText = if (isOwnPlayer) {
            BadgePreviewManager.getPreviewFormattedName(client, player, originalName)
        } else {
            null
        }

        // A preview for the client's own player takes precedence over the cache and is rebuilt on
        // every call, at any distance.
        if (previewText != null) {
            var finalText = previewText
            val networkHandler = client.method_1562()
            if (networkHandler != null) {
                val entry = networkHandler.method_2871(playerUuid)
                val tabDisplayName = entry?.method_2971()
                // The tab-list name is merged in only when it differs from the plain name;
                // otherwise the preview is used on its own.
                if (tabDisplayName != null && tabDisplayName.string != playerName) {
                    finalText = combinePreviewWithTabList(previewText, tabDisplayName, playerName)
                }
            }
            cache.put(playerUuid, CachedNametag(finalText, System.currentTimeMillis(), distance))
            saveIfNeeded()
            return finalText
        }

        val cached = cache[playerUuid]

        // Nearby players are rebuilt on every call, so their badges stay current while they are in
        // range.
        if (isNearby) {
            if (isOwnPlayer) {
                val currentPreviewText = BadgePreviewManager.getPreviewFormattedName(client, player, originalName)
                if (currentPreviewText != null) {
                    var finalText = currentPreviewText
                    val networkHandler = client.method_1562()
                    if (networkHandler != null) {
                        val entry = networkHandler.method_2871(playerUuid)
                        val tabDisplayName = entry?.method_2971()
                        if (tabDisplayName != null && tabDisplayName.string != playerName) {
                            finalText = combinePreviewWithTabList(currentPreviewText, tabDisplayName, playerName)
                        }
                    }
                    cache.put(playerUuid, CachedNametag(finalText, System.currentTimeMillis(), distance))
                    saveIfNeeded()
                    return finalText
                }
            }

            val networkHandler = client.method_1562()
            // Badges are built on the tab-list display name when the player has one, and on
            // originalName otherwise.
            val nameToUse = networkHandler?.method_2871(playerUuid)?.method_2971() ?: originalName

            val fresh = NametagFormatter.getBadgesTextForPlayer(client, player, nameToUse)
            cache.put(playerUuid, CachedNametag(fresh, System.currentTimeMillis(), distance))
            saveIfNeeded()
            return fresh
        }

        // Far players reuse the cached text without checking isExpired; expiry only matters in
        // save, cleanup and preloadFromTabList.
        if (cached != null) {
            return cached.formattedText
        }

        // A far player with no cache entry gets the tab-list display name cached as it is, without
        // badges, until they come within range.
        val networkHandler = client.method_1562()
        if (networkHandler != null) {
            val entry = networkHandler.method_2871(playerUuid)
            val displayName = entry?.method_2971()
            if (displayName != null) {
                val currentTime = System.currentTimeMillis()
                cache[playerUuid] = CachedNametag(displayName, currentTime, distance)
                saveIfNeeded()
                return displayName
            }
        }

        // Last resort for a far player who has neither a cache entry nor a tab-list display name.
        val fallbackPreviewText = BadgePreviewManager.getPreviewFormattedName(client, player, originalName)
        val fresh = fallbackPreviewText ?: NametagFormatter.getBadgesTextForPlayer(client, player, originalName)
        cache[playerUuid] = CachedNametag(fresh, System.currentTimeMillis(), distance)
        saveIfNeeded()
        return fresh
    }

    // Puts the preview text in place of the player's name within the tab-list display name,
    // keeping the components before and after it.
    private fun combinePreviewWithTabList(
        previewText: class_2561,
        tabDisplayName: class_2561,
        playerName: String
    ): class_2561 {
        val allComponents = mutableListOf<class_2561>()

        // head is the result of method_27661 with its method_10855 list cleared. The original's
        // method_10855 entries are added after it, giving a flat list to scan.
        val head = tabDisplayName.method_27661()
        head.method_10855().clear()
        allComponents.add(head)

        allComponents.addAll(tabDisplayName.method_10855())

        var nameFound = false
        val prefixes = mutableListOf<class_2561>()
        val suffixes = mutableListOf<class_2561>()

        val modIdentifier = ModUserDetector.getModIdentifier()

        // Matching compares whole component strings: leading blank components are dropped, later
        // ones stay in place as separators, only the first exact name match is replaced, and
        // mod-identifier components are kept only before the name. If the name sits inside a larger
        // component such as "[VIP] Steve", nothing matches and the preview is appended after every
        // component.
        for (component in allComponents) {
            // Example with components "", "[M]", " ", "Steve", " ", "[VIP]", name Steve and
            // identifier [M]: the leading "" is dropped, prefixes become [M] and " ", suffixes
            // become " " and [VIP], and the output reads [M], space, preview, space, [VIP].
            if (component.string.isBlank()) {
                if (nameFound || prefixes.isNotEmpty()) {
                    (if (nameFound) suffixes else prefixes).add(component)
                }
                continue
            }

            // Trimming lets a component such as " Steve " match the name.
            val componentString = component.string.trim()

            if (componentString == modIdentifier) {
                if (!nameFound) {
                    prefixes.add(component)
                }
                continue
            }

            if (!nameFound && componentString == playerName) {
                nameFound = true
                continue
            }

            if (!nameFound) {
                prefixes.add(component)
            } else {
                suffixes.add(component)
            }
        }

        // A new root gets the prefixes, then previewText, then the suffixes, each added through
        // method_10852.
        val result = class_2561.method_43473()
        for (prefix in prefixes) {
            result.method_10852(prefix)
        }

        result.method_10852(previewText)

        for (suffix in suffixes) {
            result.method_10852(suffix)
        }

        return result
    }

    private fun saveIfNeeded() {
        val currentTime = System.currentTimeMillis()
        // With lastSaveTime at 10,000, a call at 14,000 skips and one at 15,001 saves. Changes
        // made in between reach disk only on a later call that passes this check, and the time is
        // updated even if save logged a failure.
        if (currentTime - lastSaveTime > SAVE_INTERVAL) {
            save()
            lastSaveTime = currentTime
        }
    }

    private fun save() {
        try {
            val persistentCache = mutableMapOf<UUID, class_2561>()
            for ((uuid, cached) in cache) {
                // Expired entries are left out of the saved map but stay in memory until cleanup
                // runs.
                if (!cached.isExpired()) {
                    persistentCache[uuid] = cached.formattedText
                }
            }
            NametagCacheStorage.save(persistentCache)
        } catch (e: Exception) {
            PplMini.LOGGER.debug("Failed to save nametag cache to persistent storage", e)
        }
    }

    @JvmStatic
    fun clear() {
        // Empties memory only and resets loaded, so the next lookup re-reads persistent storage
        // and can bring saved entries back.
        cache.clear()
        loaded = false
    }

    @JvmStatic
    fun remove(playerUuid: UUID) {
        cache.remove(playerUuid)
    }

    @JvmStatic
    fun cleanup() {
        // Until this runs, far lookups in getCachedNametag keep returning expired text.
        cache.entries.removeAll { it.value.isExpired() }
    }

    @JvmStatic
    fun getCachedNametagByUuid(client: class_310, playerUuid: UUID, fallbackName: class_2561): class_2561 {
        if (!loaded) {
            load()
        }

        // Any cached entry is returned regardless of its age or distance; this path never builds
        // badges.
        cache[playerUuid]?.let { return it.formattedText }

        val networkHandler = client.method_1562()
        if (networkHandler != null) {
            val entry = networkHandler.method_2871(playerUuid)
            val displayName = entry?.method_2971()
            if (displayName != null) {
                val currentTime = System.currentTimeMillis()
                // Stored with an unknown distance, so a later getCachedNametag for a far player
                // returns this plain tab-list name.
                cache[playerUuid] = CachedNametag(displayName, currentTime, Double.MAX_VALUE)
                saveIfNeeded()
                return displayName
            }
        }

        // fallbackName is not cached, so the next call repeats the tab-list lookup.
        return fallbackName
    }

    @JvmStatic
    fun preloadFromTabList(client: class_310) {
        // Returns before loading when there is no network handler.
        val networkHandler = client.method_1562() ?: return

        if (!loaded) {
            load()
        }

        val currentTime = System.currentTimeMillis()
        var preloaded = 0

        networkHandler.method_2880().forEach { entry ->
            if (entry == null) return@forEach

            val playerUuid = entry.method_2966().id
            val displayName = entry.method_2971()

            val cached = cache[playerUuid]
            // Live entries are kept, while missing or expired ones are replaced, which also renews
            // their timestamp.
            if (cached != null && !cached.isExpired()) {
                return@forEach
            }

            var finalDisplayName = displayName
            val clientPlayer = client.field_1724
            // Only the client's own entry gets preview text, and only when it has a display name
            // and a preview is active; the preview is built on that display name.
            if (displayName != null && clientPlayer != null && playerUuid == clientPlayer.method_5667()) {
                if (BadgePreviewManager.isPreviewActive()) {
                    val previewText = BadgePreviewManager.getPreviewFormattedName(client, clientPlayer, displayName)
                    if (previewText != null) {
                        finalDisplayName = previewText
                    }
                }
            }

            // Entries without a tab-list display name are not cached.
            if (finalDisplayName != null) {
                cache[playerUuid] = CachedNametag(finalDisplayName, currentTime, Double.MAX_VALUE)
                preloaded++
            }
        }

        // One throttled save after the loop, rather than one per entry.
        if (preloaded > 0) {
            saveIfNeeded()
        }
    }
}
