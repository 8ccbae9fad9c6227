/*
 * Checks that restart notices are read into milliseconds by adding up every hour, minute and
 * second part. The notices may use several words and inflections, abbreviations and colour codes,
 * or be split over styled parts. Cooldown notices are detected and timed separately. Unrelated
 * chat, a notice with no time, an over-long number and null all give null.
 */
package com.example.util.assistant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.junit.jupiter.api.Test;

class RestartMessageParserTest {
    private static class_5250 text(String s) {
        return class_2561.method_43470(s);
    }

    @Test
    void restartFormsAddUpEveryTimePart() {
        // 5 minutes = 5 × 60000 = 300000 ms.
        assertEquals(300_000L, RestartMessageParser.parseRestartTime(text("Рестарт сервера через 5 минут!")));
        // One minute plus thirty seconds: 60000 + 30000 = 90000 ms.
        assertEquals(90_000L, RestartMessageParser.parseRestartTime(text("Перезагрузка через 1 минуту 30 секунд")));
        // The colour codes and the abbreviation "сек." are still read: 3600000 + 30000 = 3630000
        // ms.
        assertEquals(3_630_000L, RestartMessageParser.parseRestartTime(text("§cПерезапуск§f через 1 час 30 сек.")));
        // A notice split over styled parts reads as one text.
        assertEquals(10_000L, RestartMessageParser.parseRestartTime(
                text("РЕСТАРТ через ").method_10852(text("10")).method_10852(text(" сек"))));
    }

    @Test
    void cooldownFormsAndRefusals() {
        class_2561 cooldown = text("Кулдаун: 15 секунд");
        assertTrue(RestartMessageParser.isCooldownMessage(cooldown));
        assertEquals(15_000L, RestartMessageParser.parseCooldownTime(cooldown));
        // A cooldown notice is not taken for a restart notice.
        assertNull(RestartMessageParser.parseRestartTime(cooldown));

        class_2561 chat = text("Увидимся через 5 минут");
        // A time alone is not enough: without a restart word the text is ignored.
        assertNull(RestartMessageParser.parseRestartTime(chat));
        assertFalse(RestartMessageParser.isCooldownMessage(chat));
        assertNull(RestartMessageParser.parseCooldownTime(chat));
        // A number too long to be a time is not read as one.
        assertNull(RestartMessageParser.parseRestartTime(text("Рестарт через 99999999999 минут")));
    }

    @Test
    void noticeWithoutTimeGivesNull() {
        assertNull(RestartMessageParser.parseRestartTime(text("Скоро рестарт сервера")));
        // The cooldown word alone marks a cooldown notice, but with no time its time is null.
        assertTrue(RestartMessageParser.isCooldownMessage(text("Кулдаун ещё не прошёл")));
        assertNull(RestartMessageParser.parseCooldownTime(text("Кулдаун ещё не прошёл")));
        // A null text gives null rather than an exception.
        assertNull(RestartMessageParser.parseRestartTime(null));
    }
}
