package com.example.feature.actionbar

import com.example.config.PplMiniConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_5251

/**
 * Определяет цвет для отображения координат на основе биома или измерения.
 */
@Environment(EnvType.CLIENT)
object CoordsColorProvider {
    
    // Цвета для измерений (RGB)
    private const val OVERWORLD_COLOR = 0x55FF55  // зеленый
    private const val NETHER_COLOR = 0xFF5555     // красный
    private const val END_COLOR = 0xAA00AA     // пурпурный
    
    // Цвета для биомов (RGB значения)
    private val biomeColors: Map<String, Int> = mapOf(
        // Overworld биомы - равнины/холмы
        "minecraft:plains" to 0x8DB360,
        "minecraft:sunflower_plains" to 0xB5DB88,
        "minecraft:meadow" to 0x7CB342,
        
        // Леса
        "minecraft:forest" to 0x056621,
        "minecraft:flower_forest" to 0x2D5016,
        "minecraft:birch_forest" to 0x88BB67,
        "minecraft:old_growth_birch_forest" to 0x6BA353,
        "minecraft:dark_forest" to 0x40511A,
        
        // Джунгли
        "minecraft:jungle" to 0x537B09,
        "minecraft:sparse_jungle" to 0x628B17,
        "minecraft:bamboo_jungle" to 0x3EB489,
        
        // Пустыни и пустоши
        "minecraft:desert" to 0xFA9418,
        "minecraft:badlands" to 0xD94515,
        "minecraft:eroded_badlands" to 0xE07A3F,
        "minecraft:wooded_badlands" to 0xB09765,
        
        // Заснеженные биомы
        "minecraft:snowy_plains" to 0xFFFFFF,
        "minecraft:ice_spikes" to 0xB4DCDE,
        "minecraft:frozen_ocean" to 0x7070D6,
        "minecraft:frozen_river" to 0xA0A0FF,
        "minecraft:snowy_taiga" to 0x31554A,
        "minecraft:snowy_beach" to 0xFAF0C0,
        
        // Океаны
        "minecraft:ocean" to 0x000070,
        "minecraft:deep_ocean" to 0x000030,
        "minecraft:cold_ocean" to 0x202070,
        "minecraft:deep_cold_ocean" to 0x202038,
        "minecraft:lukewarm_ocean" to 0x45ADF2,
        "minecraft:deep_lukewarm_ocean" to 0x0E4B92,
        "minecraft:warm_ocean" to 0x43D5EE,
        "minecraft:deep_warm_ocean" to 0x0D96DB,
        
        // Болота
        "minecraft:swamp" to 0x07F9B2,
        "minecraft:mangrove_swamp" to 0x07F9B2,
        
        // Горы
        "minecraft:mountains" to 0x606060, 
        "minecraft:wooded_mountains" to 0x507050,
        "minecraft:gravelly_mountains" to 0x808080,
        "minecraft:grove" to 0x2D5016,
        "minecraft:snowy_slopes" to 0xFFFFFF,
        "minecraft:frozen_peaks" to 0xB4DCDE,
        "minecraft:jagged_peaks" to 0x606060,
        "minecraft:stony_peaks" to 0x808080,

        // Тайга
        "minecraft:taiga" to 0x0B6659,
        "minecraft:old_growth_pine_taiga" to 0x0B6659,
        "minecraft:old_growth_spruce_taiga" to 0x0B6659,

        // Саванны и пастбища
        "minecraft:savanna" to 0xBDB25F,
        "minecraft:savanna_plateau" to 0xA79B5F,
        "minecraft:windswept_savanna" to 0xE5DA87,

        // Специальные биомы
        "minecraft:nether_wastes" to 0xBF3F3F,
        "minecraft:crimson_forest" to 0xDC143C,
        "minecraft:warped_forest" to 0x4169E1,
        "minecraft:soul_sand_valley" to 0x967969,
        "minecraft:basalt_deltas" to 0x404040,
        
        // End биомы
        "minecraft:the_end" to 0x8080FF,
        "minecraft:end_highlands" to 0x8080FF,
        "minecraft:end_midlands" to 0x8080FF,
        "minecraft:small_end_islands" to 0x8080FF,
        "minecraft:end_barrens" to 0x8080FF
    )
    
    /**
     * Получает цвет для отображения координат на основе выбранного режима.
     * @param client Экземпляр MinecraftClient
     * @param mode Режим выбора цвета
     * @param customColor Пользовательский hex цвет (если mode == CUSTOM)
     * @return TextColor или null
     */
    @JvmStatic
    fun getCoordsColor(client: class_310?, mode: PplMiniConfig.CoordsColorMode, customColor: String?): class_5251? {
        if (client == null || client.field_1724 == null || client.field_1687 == null) {
            return null
        }
        
        // This when has no else branch, so each new CoordsColorMode constant needs its own branch
        // here.
        return when (mode) {
            // Custom mode still needs a player and a world, because the check above runs for every
            // mode.
            PplMiniConfig.CoordsColorMode.CUSTOM -> getTextColorFromHex(customColor)
            PplMiniConfig.CoordsColorMode.BIOME -> {
                val biomeColor = getBiomeColor(client)
                // Biomes missing from the table give null rather than a default colour, and that
                // includes every biome outside the minecraft namespace.
                if (biomeColor != null) class_5251.method_27717(biomeColor) else null
            }
            PplMiniConfig.CoordsColorMode.DIMENSION -> {
                val dimensionColor = getDimensionColor(client)
                // Once the checks above pass, dimension mode never yields null, since every
                // dimension maps to some colour.
                class_5251.method_27717(dimensionColor)
            }
        }
    }
    
    /**
     * Получает цвет для биома, в котором находится игрок.
     * @param client Экземпляр MinecraftClient
     * @return RGB значение цвета или null
     */
    private fun getBiomeColor(client: class_310): Int? {
        val player = client.field_1724 ?: return null
        val world = client.field_1687 ?: return null
        
        val playerPos = player.method_24515()
        val biomeEntry = world.method_23753(playerPos)
        // A biome entry without a registry key has no name to look up, so it yields null.
        val biomeKey = biomeEntry.method_40230().orElse(null) ?: return null
        val biomeId: class_2960 = biomeKey.method_29177()
        val biomeName = biomeId.toString()
        
        // The lookup uses the full "namespace:path" string, so "minecraft:plains" gives 0x8DB360.
        // Table values carry no alpha bits, while colours parsed from hex have 0xFF in the top
        // byte.
        return biomeColors[biomeName] 
    }
    
    /**
     * Получает цвет для текущего измерения.
     * @param client Экземпляр MinecraftClient
     * @return RGB значение цвета
     */
    private fun getDimensionColor(client: class_310): Int {
        // Falls back to the overworld colour when there is no player.
        val player = client.field_1724 ?: return OVERWORLD_COLOR
        
        val world = player.method_37908()
        val dimensionKey = world.method_27983()
        val dimensionId: class_2960 = dimensionKey.method_29177()
        val dimensionName = dimensionId.toString()
        
        // Any dimension other than the nether and the end, modded ones included, gets the
        // overworld colour.
        return when (dimensionName) {
            "minecraft:the_nether" -> NETHER_COLOR
            "minecraft:the_end" -> END_COLOR
            else -> OVERWORLD_COLOR
        }
    }
    
    /**
     * Преобразует hex цвет в TextColor.
     * @param hexColor Hex цвет вида "#RRGGBB" или "RRGGBB"
     * @return TextColor или null, если цвет невалиден
     */
    private fun getTextColorFromHex(hexColor: String?): class_5251? {
        if (hexColor.isNullOrEmpty()) {
            return null
        }
        
        // Убираем # если есть
        val cleanHex = if (hexColor.startsWith("#")) hexColor.substring(1) else hexColor
        
        // Проверяем длину
        if (cleanHex.length != 6) {
            // Three-digit shorthand and eight-digit ARGB strings are rejected here.
            return null
        }
        
        return try {
            // The six hex digits fill the low 24 bits and alpha is forced opaque, so "#00AAFF"
            // becomes 0xFF00AAFF. Non-hex characters throw and give null.
            val color = (0xFF000000.toInt() or cleanHex.toInt(16))
            class_5251.method_27717(color)
        } catch (e: NumberFormatException) {
            null
        }
    }
}
