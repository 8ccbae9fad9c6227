package com.example.feature.actionbar

import com.example.config.PplMiniConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_1293
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_310
import net.minecraft.class_5250
import net.minecraft.class_5251

/**
 * Отображает активные эффекты зелий с таймерами в формате [mm:ss/mm:ss].
 */
@Environment(EnvType.CLIENT)
object PotionEffectTimer {
    /**
     * Получает отформатированный текст таймеров эффектов зелий.
     * @param client Экземпляр MinecraftClient
     * @return Текст с таймерами эффектов или null, если модуль отключен или нет активных эффектов
     */
    @JvmStatic
    fun getFormattedTimers(client: class_310?): class_5250? {
        if (!PplMiniConfig.actionBarInfoPotionTimerEnabled()) {
            return null
        }
        
        if (client?.field_1724 == null) {
            return null
        }
        
        val player = client.field_1724 ?: return null
        val activeEffects = player.method_6088()
        // Забываем максимумы закончившихся эффектов, чтобы повторный эффект начинал с нуля
        maxDurationCache.keys.retainAll(activeEffects.map { (effect, instance) -> "${effect.method_55840()}:${instance.method_5578()}" }.toSet())
        if (activeEffects.isEmpty()) {
            return null
        }
        
        // Получаем цвета из конфига
        val primaryColor = getTextColorFromHex(PplMiniConfig.actionBarInfoPrimaryColor())
        val secondaryColor = getTextColorFromHex(PplMiniConfig.actionBarInfoSecondaryColor())
        
        val result = class_2561.method_43473()
        var hasContent = false
        
        // Обновляем кэш максимальной длительности для каждого эффекта
        for (entry in activeEffects.entries) {
            val effectHolder = entry.key
            val effectInstance = entry.value
            val effectId = effectHolder.method_55840()
            val amplifier: Int = effectInstance.method_5578()
            // The amplifier is part of the key, so different levels of one effect keep separate
            // maxima.
            val cacheKey = "$effectId:$amplifier"
            val currentDuration: Int = effectInstance.method_5584()
            val cachedMax = maxDurationCache[cacheKey] ?: 0
            // The stored maximum only grows while the effect stays active. Once it ends, its entry
            // is dropped above, so reapplying it with a shorter duration shows the new total.
            if (currentDuration > cachedMax) {
                maxDurationCache[cacheKey] = currentDuration
            }
        }
        
        // Преобразуем в список и сортируем по оставшемуся времени (самые короткие первыми)
        val maxDisplayed = PplMiniConfig.actionBarInfoPotionTimerMaxDisplayed()
        // Infinite effects (duration -1) are left out. The rest are sorted by ascending remaining
        // ticks, so those of 32767 ticks or more sort last and are the first cut by the limit. A
        // limit of zero shows nothing and returns null, and a negative limit makes take throw.
        val sortedEffects =
            activeEffects.values
                .filter { it.method_5584() >= 0 }
                .sortedBy { it.method_5584() }
                .take(maxDisplayed)
        
        // Добавляем таймеры
        for (effectInstance in sortedEffects) {
            // Пропускаем эффекты с почти максимальной длительностью (infinite effects)
            val formattedTimer = formatEffectTimer(effectInstance, primaryColor, secondaryColor)
            // Null timers are skipped without adding a separator, so a list holding only
            // long-duration effects returns null.
            if (formattedTimer != null) {
                if (hasContent) {
                    result.method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080)) // Разделитель
                }
                result.method_10852(formattedTimer)
                hasContent = true
            }
        }
        
        // hasContent both gates the separator before each later entry and decides between null and
        // the built text.
        return if (hasContent) result else null
    }
    
    /**
     * Форматирует таймер одного эффекта.
     * @param effectInstance Экземпляр эффекта зелья
     * @param primaryColor Основной цвет текста
     * @param secondaryColor Вторичный цвет текста
     * @return Отформатированный текст таймера или null
     */
    private fun formatEffectTimer(
        effectInstance: class_1293,
        primaryColor: class_5251?,
        secondaryColor: class_5251?
    ): class_5250? {
        // Пропускаем infinite эффекты (duration >= 32767)
        if (effectInstance.method_5584() >= 32767) {
            // Durations of 32767 ticks or more are not shown at all.
            return null
        }
        
        val remainingTicks: Int = effectInstance.method_5584()
        val amplifier: Int = effectInstance.method_5578()
        
        // Получаем начальную длительность из кэша
        val effectId =
            effectInstance.method_5579().method_55840()
        val cacheKey = "$effectId:$amplifier"
        // The cache is filled before formatting, so the fallback to the remaining time applies
        // only when the entry is missing.
        val maxTicks: Int = maxDurationCache[cacheKey] ?: remainingTicks
        
        // Конвертируем тики в секунды
        val remainingSeconds = remainingTicks / 20
        val remainingMinutes = remainingSeconds / 60
        val remainingSecs = remainingSeconds % 60
        
        val maxSeconds = maxTicks / 20
        val maxMinutes = maxSeconds / 60
        val maxSecs = maxSeconds % 60
        
        val result = class_2561.method_43473()
        
        // Открывающая скобка
        val bracketOpen = class_2561.method_43470("[")
        if (secondaryColor != null) {
            bracketOpen.method_10862(class_2583.field_24360.method_27703(secondaryColor))
        } else {
            bracketOpen.method_27692(class_124.field_1068)
        }
        result.method_10852(bracketOpen)
        
        // Оставшееся время
        val remainingTimeStr = String.format("%d:%02d", remainingMinutes, remainingSecs)
        val remainingTimeText = class_2561.method_43470(remainingTimeStr)
        if (primaryColor != null) {
            remainingTimeText.method_10862(class_2583.field_24360.method_27703(primaryColor))
        } else {
            remainingTimeText.method_27692(class_124.field_1060)
        }
        result.method_10852(remainingTimeText)
        
        // Разделитель
        val separator = class_2561.method_43470("/")
        if (secondaryColor != null) {
            separator.method_10862(class_2583.field_24360.method_27703(secondaryColor))
        } else {
            separator.method_27692(class_124.field_1068)
        }
        result.method_10852(separator)
        
        // Максимальное время (из кэша)
        val maxTimeStr = String.format("%d:%02d", maxMinutes, maxSecs)
        val maxTimeText = class_2561.method_43470(maxTimeStr)
        if (primaryColor != null) {
            maxTimeText.method_10862(class_2583.field_24360.method_27703(primaryColor))
        } else {
            maxTimeText.method_27692(class_124.field_1060)
        }
        result.method_10852(maxTimeText)
        
        // Закрывающая скобка
        val bracketClose = class_2561.method_43470("]")
        if (secondaryColor != null) {
            bracketClose.method_10862(class_2583.field_24360.method_27703(secondaryColor))
        } else {
            bracketClose.method_27692(class_124.field_1068)
        }
        result.method_10852(bracketClose)
        
        return result
    }
    
    /**
     * Кэш для хранения максимальной длительности каждого эффекта.
     * Ключ: effectId + ":" + amplifier, значение: maxDuration в тиках
     */
    private val maxDurationCache: MutableMap<String, Int> = mutableMapOf<String, Int>()
    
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
