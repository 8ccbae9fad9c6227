/*
 * Derives the current world, the online count and the TPS from the tab list's header and footer
 * text. Each getter calls read, which joins the two texts, strips formatting codes and passes them
 * through ServerCache under one key. parse therefore runs only when the text changes, and the four
 * getters share one result.
 */
package com.example.util.assistant;

import com.example.mixin.client.PlayerListHudAccessor;
import com.example.util.ServerCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * Информация о сервере из заголовка и подвала таба: текущий мир, онлайн и TPS.
 * Разбирается текст вида "Мир: МП1 | Онлайн: 57/100 | TPS: 19.9".
 */
@Environment(EnvType.CLIENT)
public class TabInfoAssistant {

    /**
     * Миры Pepeland. A world is found when the tab text names it as a whole word, by its short
     * name or its Russian name, in any letter case.
     */
    @Environment(EnvType.CLIENT)
    public enum World {
        LOBBY("lobby", "Лобби"),
        CONSTRUCTIONS_1("mp1", "МП1"),
        CONSTRUCTIONS_2("mp2", "МП2"),
        RESOURCE("mr", "МР"),
        RESOURCE_1("mr1", "МР1"),
        FARM("mf", "МФ"),
        TRADE("trade", "Торговая зона"),
        END("end", "Энд");

        private final String shortName;
        private final Pattern pattern;

        World(String shortName, String russianName) {
            this.shortName = shortName;
            // No letter or digit may touch the name on either side, so "МР" does not match inside
            // "МР1" or "МР2".
            this.pattern = Pattern.compile("(?<![\\p{L}\\p{N}])(?:" + Pattern.quote(shortName) + "|"
                    + Pattern.quote(russianName) + ")(?![\\p{L}\\p{N}])", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        }

        public String getShortName() {
            return shortName;
        }
    }

    /**
     * 0 or less online/TPS means the tab did not show it.
     */
    private record TabInfo(@Nullable World world, int online, int maxOnline, double tps) {
    }

    /**
     * Up to three non-digits may sit between the word and the number, taken lazily: "Онлайн:
     * 57/100" gives 57 and 100, and without the slash part maxOnline is 0.
     */
    private static final Pattern ONLINE = Pattern.compile("(?:онлайн|online)\\P{N}{0,3}?(\\d{1,9})(?:\\s*/\\s*(\\d{1,9}))?",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    /**
     * A decimal comma is accepted and turned into a dot before parsing: "TPS: 19,8" gives 19.8.
     */
    private static final Pattern TPS = Pattern.compile("tps\\P{N}{0,3}?(\\d{1,3}(?:[.,]\\d+)?)", Pattern.CASE_INSENSITIVE);
    // Цветовые коды вида §a
    private static final Pattern FORMATTING_CODE = Pattern.compile("§.");

    @Nullable
    public static World getWorld() {
        return read().world();
    }

    public static int getOnline() {
        return read().online();
    }

    public static int getMaxOnline() {
        return read().maxOnline();
    }

    public static double getTPS() {
        return read().tps();
    }

    private static TabInfo read() {
        class_310 client = class_310.method_1551();
        // The header and footer are only readable through the accessor mixin on the tab list.
        if (client == null || client.field_1705 == null
                || !(client.field_1705.method_1750() instanceof PlayerListHudAccessor tab)) {
            // With no client, HUD or readable tab list, every value reads as not shown and nothing
            // is cached.
            return new TabInfo(null, 0, 0, 0.0);
        }
        // The newline keeps the header's last word apart from the footer's first, so the two can't
        // merge into another world name.
        String text = plain(tab.pplmini$header()) + "\n" + plain(tab.pplmini$footer());
        return ServerCache.get("tab_info", text, TabInfoAssistant::parse);
    }

    private static String plain(@Nullable class_2561 text) {
        return text == null ? "" : FORMATTING_CODE.matcher(text.getString()).replaceAll("");
    }

    private static TabInfo parse(String text) {
        World world = null;
        // The first world in declared order whose pattern finds a match wins; with no match the
        // world stays null.
        for (World candidate : World.values()) {
            if (candidate.pattern.matcher(text).find()) {
                world = candidate;
                break;
            }
        }
        int online = 0;
        int maxOnline = 0;
        Matcher matcher = ONLINE.matcher(text);
        if (matcher.find()) {
            online = Integer.parseInt(matcher.group(1));
            maxOnline = matcher.group(2) != null ? Integer.parseInt(matcher.group(2)) : 0;
        }
        matcher = TPS.matcher(text);
        double tps = matcher.find() ? Double.parseDouble(matcher.group(1).replace(',', '.')) : 0.0;
        return new TabInfo(world, online, maxOnline, tps);
    }
}
