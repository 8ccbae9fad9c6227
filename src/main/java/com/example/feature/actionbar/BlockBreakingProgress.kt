package com.example.feature.actionbar

import com.example.config.PplMiniConfig
import com.example.mixin.client.ClientPlayerInteractionManagerAccessor
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_310
import net.minecraft.class_5250
import net.minecraft.class_5251

/**
 * Отображает визуальную полоску разрушения блока с кастомными цветами.
 */
@Environment(EnvType.CLIENT)
object BlockBreakingProgress {
    private const val PROGRESS_BAR_LENGTH = 7
    private const val EMPTY_SYMBOL = "\u266F"  // ♯
    private const val FILLED_SYMBOL = "\u23F9"  // ⏹
    
    /**
     * Получает отформатированный текст прогресса разрушения блока.
     * @param client Экземпляр MinecraftClient
     * @return Текст с визуальной полоской или null, если модуль отключен или нет прогресса
     */
    @JvmStatic
    fun getFormattedProgress(client: class_310?): class_5250? {
        // Config is checked first so a disabled module skips all other work.
        if (!PplMiniConfig.actionBarInfoBlockBreakingProgressEnabled()) {
            return null
        }
        
        if (client == null || client.field_1724 == null || client.field_1761 == null) {
            return null
        }
        
        val interactionManager = client.field_1761
        // A manager that does not implement the accessor interface has no progress to read, so
        // nothing is shown.
        if (interactionManager !is ClientPlayerInteractionManagerAccessor) {
            return null
        }
        
        val currentProgress = interactionManager.`pplmini$getCurrentBreakingProgress`()
        val breakingPos = interactionManager.`pplmini$getCurrentBreakingPos`()
        
        // Если прогресс 0 или нет позиции блока, не показываем полоску
        if (currentProgress <= 0.0f || breakingPos == null) {
            return null
        }
        
        // Получаем цвета из конфига
        val primaryColor = getTextColorFromHex(PplMiniConfig.actionBarInfoPrimaryColor())
        val secondaryColor = getTextColorFromHex(PplMiniConfig.actionBarInfoSecondaryColor())
        
        // Вычисляем количество заполненных ячеек
        val filledCount = (currentProgress * PROGRESS_BAR_LENGTH).toInt().coerceIn(0, PROGRESS_BAR_LENGTH)
        // Together with the clamped fill count, the bar is always exactly seven cells. For
        // example, progress 0.5 gives 3 filled cells (3.5 truncated) and 4 empty ones, and
        // progress above 1 stays at 7 filled.
        val emptyCount = PROGRESS_BAR_LENGTH - filledCount
        
        // Создаем текст
        val result = class_2561.method_43473()
        
        // Добавляем заполненные ячейки (основной цвет)
        for (i in 0 until filledCount) {
            val symbol = class_2561.method_43470(FILLED_SYMBOL)
            // A null colour from an unset or invalid config value falls back to a fixed
            // formatting.
            if (primaryColor != null) {
                symbol.method_10862(class_2583.field_24360.method_27703(primaryColor))
            } else {
                symbol.method_27692(class_124.field_1060)
            }
            result.method_10852(symbol)
        }
        
        // Добавляем пустые ячейки (вторичный цвет)
        for (i in 0 until emptyCount) {
            val symbol = class_2561.method_43470(EMPTY_SYMBOL)
            if (secondaryColor != null) {
                symbol.method_10862(class_2583.field_24360.method_27703(secondaryColor))
            } else {
                symbol.method_27692(class_124.field_1080)
            }
            result.method_10852(symbol)
        }
        
        return result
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
            // The six hex digits fill the low 24 bits and alpha is forced opaque, so "#FF8800"
            // becomes 0xFFFF8800. Non-hex characters throw and give null.
            val color = (0xFF000000.toInt() or cleanHex.toInt(16))
            class_5251.method_27717(color)
        } catch (e: NumberFormatException) {
            null
        }
    }
}
