/*
 * Reads gibraltar.json into a GibraltarConfig of badges and paints and caches the result in
 * cachedConfig. load looks for the file in config/pplmini first, then in the config root. It
 * rejects blank content or content missing the badges or paints field, then parses each array
 * entry by entry. A bad entry is logged and skipped, while a missing file or any failure outside
 * the entries makes load return null. Only a successful load is cached, so after a failure every
 * getter call reads the file again, and reload throws away a cached config and reads the file once
 * more.
 */
package com.example.feature.badgepreview

import com.example.PplMini
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path
import kotlin.jvm.JvmStatic
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

/**
 * Загрузчик конфигурации из gibraltar.json.
 */
@Environment(EnvType.CLIENT)
object GibraltarConfigLoader {
    /**
     * Stays null until a load succeeds, and failures never set it, so it is either null or a fully
     * parsed config.
     */
    private var cachedConfig: GibraltarConfig? = null

    private fun getConfigPath(): Path {
        val configDir = FabricLoader.getInstance().configDir
        // Пробуем сначала в папке pplmini
        val pplminiPath = configDir.resolve("pplmini").resolve("gibraltar.json")
        // When both files exist, the pplmini copy wins. The root path is returned even if that
        // file is missing, and load then logs the path it tried.
        if (Files.exists(pplminiPath)) {
            return pplminiPath
        }
        // Если не найдено, пробуем в корне config
        return configDir.resolve("gibraltar.json")
    }

    /**
     * Загружает конфигурацию из файла.
     */
    @JvmStatic
    fun load(): GibraltarConfig? {
        // Returns the same instance every time until reload clears it.
        if (cachedConfig != null) {
            return cachedConfig
        }

        val path = getConfigPath()
        // A missing file is not cached as a failure, so each later call checks and warns again.
        if (!Files.exists(path)) {
            PplMini.LOGGER.warn("gibraltar.json not found at: {}", path)
            return null
        }

        return try {
            PplMini.LOGGER.info("Loading gibraltar.json from: {}", path)
            val content = Files.readString(path)
            // Content that is empty or only whitespace is rejected here with its own log message.
            // This return exits load itself, not just the try expression.
            if (content.isBlank()) {
                PplMini.LOGGER.error("gibraltar.json is empty")
                return null
            }

            // A root that is not a JSON object throws here and is caught below, so load returns
            // null.
            val json = JsonParser.parseString(content).asJsonObject

            // Проверяем наличие обязательных полей
            if (!json.has("badges")) {
                PplMini.LOGGER.error("gibraltar.json is missing 'badges' field")
                return null
            }
            if (!json.has("paints")) {
                PplMini.LOGGER.error("gibraltar.json is missing 'paints' field")
                return null
            }

            // A field that exists but is not an array, such as null or an object, fails the cast.
            // The whole load then fails instead of skipping entries.
            val badgesArray = json.getAsJsonArray("badges")
            val paintsArray = json.getAsJsonArray("paints")

            // These counts include non-object elements that the parse loops skip, so comparing
            // them with the later totals shows how many entries were dropped.
            PplMini.LOGGER.info("Found {} badge entries and {} paint entries in JSON", badgesArray.size(), paintsArray.size())

            val badges = parseBadges(badgesArray)
            val paints = parsePaints(paintsArray)

            cachedConfig = GibraltarConfig(badges, paints)
            PplMini.LOGGER.info("Successfully loaded gibraltar.json: {} badges, {} paints", badges.size, paints.size)
            cachedConfig
        } catch (e: Exception) {
            PplMini.LOGGER.error("Failed to load gibraltar.json from {}", path, e)
            null
        }
    }

    /**
     * Парсит список бейджей.
     */
    private fun parseBadges(badgesArray: JsonArray): List<Badge> {
        val badges = mutableListOf<Badge>()
        var parsed = 0
        var errors = 0
        for (i in 0 until badgesArray.size()) {
            val badgeObj = badgesArray[i]
            // Non-object elements are skipped silently and not counted as errors. For example,
            // [goodObj, 5, badObj] gives parsed 1 and errors 1.
            if (badgeObj.isJsonObject) {
                try {
                    val badge = parseBadge(badgeObj.asJsonObject)
                    badges.add(badge)
                    parsed++
                } catch (e: Exception) {
                    errors++
                    PplMini.LOGGER.warn("Failed to parse badge: {}", e.message, e)
                }
            }
        }
        // A summary is logged only when some entry threw, and the skipped non-objects never
        // trigger it.
        if (errors > 0) {
            PplMini.LOGGER.warn("Parsed {} badges, {} errors", parsed, errors)
        }
        return badges
    }

    /**
     * Парсит один бейдж.
     */
    private fun parseBadge(obj: JsonObject): Badge {
        // meta with a string character and color is required. If either is missing, or meta itself
        // is missing, this throws and parseBadges drops the badge.
        val meta =
            obj.getAsJsonObject("meta").let {
                BadgeMeta(
                    character = it["character"].asString,
                    color = it["color"].asString,
                )
            }

        // product is optional, and an absent key or JSON null both give null.
        val product =
            if (obj.has("product") && !obj["product"].isJsonNull) {
                parseProduct(obj.getAsJsonObject("product"))
            } else {
                null
            }

        // ownership is optional, but when present, enabled, createdAt and gift are all required.
        val ownership =
            if (obj.has("ownership") && !obj["ownership"].isJsonNull) {
                obj.getAsJsonObject("ownership").let {
                    Ownership(
                        enabled = it["enabled"].asBoolean,
                        createdAt = it["createdAt"].asLong,
                        gift = it["gift"].asBoolean,
                    )
                }
            } else {
                null
            }

        // id, name, kind and transferable are required, and description may be absent or null.
        return Badge(
            id = obj["id"].asString,
            name = obj["name"].asString,
            description = if (obj.has("description") && !obj["description"].isJsonNull) obj["description"].asString else null,
            kind = obj["kind"].asString,
            meta = meta,
            product = product,
            transferable = obj["transferable"].asBoolean,
            ownership = ownership,
        )
    }

    /**
     * Парсит список красок.
     */
    private fun parsePaints(paintsArray: JsonArray): List<Paint> {
        val paints = mutableListOf<Paint>()
        var parsed = 0
        var errors = 0
        for (i in 0 until paintsArray.size()) {
            val paintObj = paintsArray[i]
            // Works like parseBadges: non-object elements are ignored, and entries that throw are
            // counted and dropped.
            if (paintObj.isJsonObject) {
                try {
                    val paint = parsePaint(paintObj.asJsonObject)
                    paints.add(paint)
                    parsed++
                } catch (e: Exception) {
                    errors++
                    PplMini.LOGGER.warn("Failed to parse paint: {}", e.message, e)
                }
            }
        }
        if (errors > 0) {
            PplMini.LOGGER.warn("Parsed {} paints, {} errors", parsed, errors)
        }
        return paints
    }

    /**
     * Парсит одну краску.
     */
    private fun parsePaint(obj: JsonObject): Paint {
        val meta =
            obj.getAsJsonObject("meta").let {
                // colors must be an array whose elements read as strings. An element such as an
                // object throws and drops the paint, and an empty array gives an empty list.
                val colorsArray = it.getAsJsonArray("colors")
                val colors = colorsArray.map { color -> color.asString }
                PaintMeta(
                    kind = it["kind"].asString,
                    colors = colors,
                )
            }

        val product =
            if (obj.has("product") && !obj["product"].isJsonNull) {
                parseProduct(obj.getAsJsonObject("product"))
            } else {
                null
            }

        val ownership =
            if (obj.has("ownership") && !obj["ownership"].isJsonNull) {
                obj.getAsJsonObject("ownership").let {
                    Ownership(
                        enabled = it["enabled"].asBoolean,
                        createdAt = it["createdAt"].asLong,
                        gift = it["gift"].asBoolean,
                    )
                }
            } else {
                null
            }

        // Has the same required and optional fields as a badge, except that a paint has no kind.
        return Paint(
            id = obj["id"].asString,
            name = obj["name"].asString,
            description = if (obj.has("description") && !obj["description"].isJsonNull) obj["description"].asString else null,
            meta = meta,
            product = product,
            transferable = obj["transferable"].asBoolean,
            ownership = ownership,
        )
    }

    /**
     * Парсит продукт.
     */
    private fun parseProduct(obj: JsonObject): Product =
        Product(
            key = obj["key"].asString,
            availability = obj["availability"].asBoolean,
            amount =
                obj.getAsJsonObject("amount").let {
                    // Each currency is optional and read as a double, and an absent or null value
                    // becomes null. The amount object itself is required, and a failure here drops
                    // the whole badge or paint that contains the product.
                    Amount(
                        TKN = if (it.has("TKN") && !it["TKN"].isJsonNull) it["TKN"].asDouble else null,
                        KZT = if (it.has("KZT") && !it["KZT"].isJsonNull) it["KZT"].asDouble else null,
                        RUB = if (it.has("RUB") && !it["RUB"].isJsonNull) it["RUB"].asDouble else null,
                        USD = if (it.has("USD") && !it["USD"].isJsonNull) it["USD"].asDouble else null,
                        EUR = if (it.has("EUR") && !it["EUR"].isJsonNull) it["EUR"].asDouble else null,
                    )
                },
            recent = obj["recent"].asBoolean,
            giftable = obj["giftable"].asBoolean,
            expiresAt = if (obj.has("expiresAt") && !obj["expiresAt"].isJsonNull) obj["expiresAt"].asString else null,
        )

    /**
     * Сбрасывает кэш конфигурации.
     */
    @JvmStatic
    fun reload() {
        // If the fresh read fails, the old config is already gone, and getters return empty lists
        // until a later load succeeds.
        cachedConfig = null
        // The result is ignored, because this call only refills the cache.
        load()
    }

    /**
     * Возвращает список всех бейджей.
     */
    @JvmStatic
    fun getBadges(): List<Badge> = load()?.badges ?: emptyList()

    /**
     * Возвращает список всех красок.
     */
    @JvmStatic
    fun getPaints(): List<Paint> = load()?.paints ?: emptyList()

    /**
     * Находит бейдж по ID.
     */
    @JvmStatic
    fun getBadgeById(id: String): Badge? = getBadges().find { it.id == id }

    /**
     * Находит краску по ID.
     */
    @JvmStatic
    fun getPaintById(id: String): Paint? = getPaints().find { it.id == id }
}
