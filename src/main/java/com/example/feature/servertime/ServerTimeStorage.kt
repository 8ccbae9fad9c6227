package com.example.feature.servertime

import com.example.PplMini
import com.example.util.ServerUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.file.Files
import java.nio.file.Path
import kotlin.math.abs
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

/**
 * Хранилище игрового времени с раздельным учётом по комнатам.
 * Сохраняет данные в config/pplmini/ppl_you.json
 */
@Environment(EnvType.CLIENT)
object ServerTimeStorage {

    private const val FILE_NAME = "ppl_you.json"

    @Environment(EnvType.CLIENT)
    data class RoomPlaytime(
        val lobby: Double = 0.0,  // Лобби
        val mp1: Double = 0.0,
        val mp2: Double = 0.0,
        val mr: Double = 0.0,
        val mf: Double = 0.0,
        val trade: Double = 0.0,  // Трейд
        val end: Double = 0.0     // Энд
    ) {
        
        val totalPlaytimeHours: Double
            get() = lobby + mp1 + mp2 + mr + mf + trade + end
        
        fun getRoomTime(roomKey: String): Double {
            // Unknown keys read as 0.0 rather than failing.
            return when (roomKey) {
                "lobby_time" -> lobby
                "mp1_time" -> mp1
                "mp2_time" -> mp2
                "mr_time" -> mr
                "mf_time" -> mf
                "trade_time" -> trade
                "end_time" -> end
                else -> 0.0
            }
        }
        
        /**
         * Unknown keys return this same instance, which lets the outer setRoomTime detect them by
         * comparison.
         */
        fun setRoomTime(roomKey: String, hours: Double): RoomPlaytime {
            val rounded = roundHours(hours)
            return when (roomKey) {
                "lobby_time" -> copy(lobby = rounded)
                "mp1_time" -> copy(mp1 = rounded)
                "mp2_time" -> copy(mp2 = rounded)
                "mr_time" -> copy(mr = rounded)
                "mf_time" -> copy(mf = rounded)
                "trade_time" -> copy(trade = rounded)
                "end_time" -> copy(end = rounded)
                else -> this
            }
        }
        
        companion object {
            private fun roundHours(hours: Double): Double {
                // Truncates to hundredths rather than rounding. For example, 1.239 becomes 1.23
                // and -1.231 becomes -1.24.
                return BigDecimal.valueOf(hours).setScale(2, RoundingMode.FLOOR).toDouble()
            }
        }
    }

    private var playtime: RoomPlaytime = RoomPlaytime()
    private var isDirty: Boolean = false
    // Set while the file on disk could not be read, so that save() leaves it as it is.
    private var isUnreadable: Boolean = false

    private fun getStoragePath(): Path {
        val configDir = FabricLoader.getInstance().configDir
        val path = configDir.resolve("pplmini").resolve(FILE_NAME)
        PplMini.LOGGER.debug("Playtime storage path: {}", path)
        return path
    }

    /**
     * Загрузить данные из файла конфигурации
     */
    @JvmStatic
    fun load() {
        val path = getStoragePath()
        isUnreadable = false
        if (!Files.exists(path)) {
            playtime = RoomPlaytime()
            PplMini.LOGGER.info("Playtime data file does not exist, starting fresh")
            return
        }

        try {
            val content = Files.readString(path)
            val jsonObject = JsonParser.parseString(content).asJsonObject

            // Загружаем все игровые комнаты с нормализацией
            val loaded = RoomPlaytime(
                lobby = roundHours(readDouble(jsonObject, "lobby_time", 0.0)),
                mp1 = roundHours(readDouble(jsonObject, "mp1_time", 0.0)),
                mp2 = roundHours(readDouble(jsonObject, "mp2_time", 0.0)),
                mr = roundHours(readDouble(jsonObject, "mr_time", 0.0)),
                mf = roundHours(readDouble(jsonObject, "mf_time", 0.0)),
                trade = roundHours(readDouble(jsonObject, "trade_time", 0.0)),
                end = roundHours(readDouble(jsonObject, "end_time", 0.0))
            )

            // Проверяем, нужно ли пересохранить (были ли изменения)
            val orig = RoomPlaytime(
                lobby = readDouble(jsonObject, "lobby_time", 0.0),
                mp1 = readDouble(jsonObject, "mp1_time", 0.0),
                mp2 = readDouble(jsonObject, "mp2_time", 0.0),
                mr = readDouble(jsonObject, "mr_time", 0.0),
                mf = readDouble(jsonObject, "mf_time", 0.0),
                trade = readDouble(jsonObject, "trade_time", 0.0),
                end = readDouble(jsonObject, "end_time", 0.0)
            )

            // Values within 0.001 of their truncated form do not trigger a rewrite. For example,
            // 1.2345 becomes 1.23, a difference of 0.0045, so the file is rewritten.
            val changed = abs(loaded.lobby - orig.lobby) > 0.001 ||
                abs(loaded.mp1 - orig.mp1) > 0.001 || abs(loaded.mp2 - orig.mp2) > 0.001 ||
                abs(loaded.mr - orig.mr) > 0.001 || abs(loaded.mf - orig.mf) > 0.001 ||
                abs(loaded.trade - orig.trade) > 0.001 || abs(loaded.end - orig.end) > 0.001

            playtime = loaded
            if (changed) {
                // save() writes only while isDirty is true, so the flag must be set before the
                // call.
                isDirty = true
                save()
            }

            PplMini.LOGGER.info(
                "Loaded playtime data from {}: lobby={}, mp1={}, mp2={}, mr={}, mf={}, trade={}, end={}",
                path, playtime.lobby, playtime.mp1, playtime.mp2, playtime.mr,
                playtime.mf, playtime.trade, playtime.end
            )
        } catch (e: Exception) {
            PplMini.LOGGER.error("Failed to load playtime data: {}", e.message, e)
            // In-memory times fall back to zero, and no save writes them over the file until a
            // later load reads it.
            playtime = RoomPlaytime()
            isUnreadable = true
        }
    }

    private fun readDouble(json: JsonObject, key: String, default: Double): Double {
        if (!json.has(key)) return default
        val el = json.get(key)
        // Missing, null, string or object values all read as the default. For example, "1.5" in
        // quotes reads as 0.0.
        return if (el.isJsonPrimitive && el.asJsonPrimitive.isNumber) el.asDouble else default
    }

    /**
     * Нормализация времени: отрезаем всё после второй цифры после запятой.
     */
    private fun roundHours(hours: Double): Double {
        return BigDecimal.valueOf(hours).setScale(2, RoundingMode.FLOOR).toDouble()
    }

    /**
     * Сохранить данные в файл конфигурации
     */
    @JvmStatic
    fun save() {
        // A no-op unless a change set the flag. forceSave() sets it to write regardless, except
        // over a file that could not be read.
        if (!isDirty || isUnreadable) return

        try {
            val path = getStoragePath()
            // Creates the pplmini folder on first save and does nothing if it already exists.
            Files.createDirectories(path.parent)

            val jsonObject = JsonObject().apply {
                addProperty("lobby_time", playtime.lobby)
                addProperty("mp1_time", playtime.mp1)
                addProperty("mp2_time", playtime.mp2)
                addProperty("mr_time", playtime.mr)
                addProperty("mf_time", playtime.mf)
                addProperty("trade_time", playtime.trade)
                addProperty("end_time", playtime.end)
            }

            val gson = GsonBuilder().setPrettyPrinting().create()
            val content = gson.toJson(jsonObject)
            // Replaces the whole file with the current seven values.
            Files.writeString(path, content)

            // Stays true when writing throws, so the next save() retries.
            isDirty = false
            PplMini.LOGGER.info(
                "Saved playtime data to {}: lobby={}, mp1={}, mp2={}, mr={}, mf={}, trade={}, end={}",
                path, playtime.lobby, playtime.mp1, playtime.mp2, playtime.mr,
                playtime.mf, playtime.trade, playtime.end
            )
        } catch (e: Exception) {
            PplMini.LOGGER.error("Failed to save playtime data: {}", e.message, e)
        }
    }

    /**
     * Установить время для конкретной комнаты.
     * @param roomKey Ключ комнаты ("lobby_time", "mp1_time", "mp2_time", "mr_time", "mf_time", "trade_time", "end_time")
     * @param hours Время в часах
     */
    @JvmStatic
    fun setRoomTime(roomKey: String, hours: Double) {
        // Negative hours are dropped without a log entry.
        if (hours < 0) return

        val newPlaytime = playtime.setRoomTime(roomKey, hours)
        // Unchanged data after the update is not saved. Only an unknown key gives back the same
        // instance, and only that is logged.
        if (newPlaytime == playtime) {
            if (newPlaytime === playtime) PplMini.LOGGER.warn("Unknown room key: {}", roomKey)
            return
        }

        playtime = newPlaytime
        isDirty = true
        PplMini.LOGGER.debug("Set room {} time to {} hours", roomKey, playtime.getRoomTime(roomKey))
        save()
    }

    /**
     * Получить время для конкретной комнаты.
     */
    @JvmStatic
    fun getRoomTime(roomKey: String): Double = playtime.getRoomTime(roomKey)

    /**
     * Получить общее время игры.
     */
    @JvmStatic
    fun getTotalPlaytimeHours(): Double = playtime.totalPlaytimeHours

    /**
     * Нормализация адреса сервера (убираем порт).
     */
    @JvmStatic
    fun normalizeServerAddress(address: String): String {
        // Cuts at the first colon. For example, "host:25565" becomes "host".
        return if (address.contains(":")) address.substring(0, address.indexOf(':')) else address
    }

    @JvmStatic
    fun isPepelandServer(serverAddress: String): Boolean {
        val normalized = normalizeServerAddress(serverAddress)
        return ServerUtils.PEPELAND_IPS.contains(normalized)
    }

    /**
     * Принудительно сохранить данные.
     */
    @JvmStatic
    fun forceSave() {
        isDirty = true
        save()
    }
}
