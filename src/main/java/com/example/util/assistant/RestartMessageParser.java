/*
 * Reads restart and cooldown notices from chat text and turns the times in them into milliseconds.
 * Each public method first strips formatting codes and lowercases the text, then checks for its
 * keyword stem. Only after that does parseTime add up every number-and-unit pair, returning null
 * when there is none.
 */
package com.example.util.assistant;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * Разбор сообщений сервера о рестарте и кулдауне.
 * Рестарт: "Рестарт сервера через 5 минут", "Перезагрузка через 1 минуту 30 секунд".
 * Кулдаун: "Кулдаун: 10 секунд".
 */
@Environment(EnvType.CLIENT)
public class RestartMessageParser {
    /**
     * Stems of the words for a restart, matched anywhere in the lowercased message.
     */
    private static final Pattern RESTART_WORD = Pattern.compile("рестарт|перезагрузк|перезапуск");
    private static final Pattern COOLDOWN_WORD = Pattern.compile("кулдаун");
    /**
     * A number followed by an hour, minute or second word, full or short: "1 час", "5 минут",
     * "30 сек.". Every pair in the message is added up; a number of more than nine digits is not
     * a time.
     */
    private static final Pattern TIME_PART = Pattern.compile("(?<!\\d)(\\d{1,9})\\s*(час|мин|сек)");
    // Цветовые коды вида §a
    private static final Pattern FORMATTING_CODE = Pattern.compile("§.");

    /**
     * @return время до рестарта в мс, или null если это не сообщение о рестарте или в нем нет времени
     */
    @Nullable
    public static Long parseRestartTime(@Nullable class_2561 message) {
        String text = plain(message);
        return RESTART_WORD.matcher(text).find() ? parseTime(text) : null;
    }

    public static boolean isCooldownMessage(@Nullable class_2561 message) {
        // True on the keyword alone, even when the message gives no time.
        return COOLDOWN_WORD.matcher(plain(message)).find();
    }

    /**
     * @return время кулдауна в мс, или null если это не сообщение о кулдауне или в нем нет времени
     */
    @Nullable
    public static Long parseCooldownTime(@Nullable class_2561 message) {
        String text = plain(message);
        return COOLDOWN_WORD.matcher(text).find() ? parseTime(text) : null;
    }

    private static String plain(@Nullable class_2561 message) {
        if (message == null) {
            return "";
        }
        // Codes are removed first, then the text is lowercased with Locale.ROOT, so "§cРестарт"
        // becomes "рестарт" and matches the stems; null gives an empty string, which matches
        // nothing.
        return FORMATTING_CODE.matcher(message.getString()).replaceAll("").toLowerCase(Locale.ROOT);
    }

    @Nullable
    private static Long parseTime(String text) {
        Matcher matcher = TIME_PART.matcher(text);
        Long total = null;
        while (matcher.find()) {
            long value = Long.parseLong(matcher.group(1));
            long unit = switch (matcher.group(2)) {
                case "час" -> 3_600_000L;
                case "мин" -> 60_000L;
                default -> 1_000L;
            };
            // Units are matched by stem, so минуту, минут and минуты all count as minutes: "1
            // минуту 30 секунд" gives 60,000 + 30,000 = 90,000. Nine digits times 3,600,000 stays
            // far inside a long.
            total = (total == null ? 0L : total) + value * unit;
        }
        return total;
    }
}
