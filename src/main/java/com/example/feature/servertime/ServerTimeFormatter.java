package com.example.feature.servertime;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.NotNull;

/**
 * Универсальный форматировщик времени для использования в различных модулях.
 * Предоставляет единый формат отображения времени наигранного на сервере.
 */
@Environment(EnvType.CLIENT)
public class ServerTimeFormatter {
    
    /**
     * Формат для отображения времени в часах (2 знака после запятой).
     */
    private static final DecimalFormat HOURS_FORMAT = new DecimalFormat("0.00", 
        DecimalFormatSymbols.getInstance(Locale.ROOT));
    
    /**
     * Форматирует время в часах в строку в формате "0.00" (например, "4.19").
     * 
     * @param hours время в часах
     * @return отформатированная строка времени
     */
    @NotNull
    public static String formatHours(double hours) {
        // Locale.ROOT keeps the separator a dot in every locale. For example, 4.1875 gives "4.19"
        // and 0.5 gives "0.50".
        return HOURS_FORMAT.format(hours);
    }
}
