/*
 * Keeps two countdowns, restart and cooldown, as a start time and duration in static fields, and
 * shows each as a client boss bar. runRestartBar and runCooldownBar only set the fields. update,
 * called each tick, turns them into sounds and bar packets, and onDisconnect saves the restart
 * countdown and removes both bars. All state is static, so every instance shares the same
 * countdowns.
 */
package com.example.util.assistant;

import com.example.DataStorageAssistant;
import com.example.PplMini;
import com.example.config.PplMiniConfig;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1259;
import net.minecraft.class_2561;
import net.minecraft.class_2629;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_345;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

/**
 * Полосы (bossbar) с отсчетом до рестарта сервера и до конца кулдауна.
 * Время рестарта сохраняется в DataStorageAssistant, поэтому полоса переживает переподключение.
 */
@Environment(EnvType.CLIENT)
public class RestartAssistant {
    private static final long MINUTE_MS = 60_000L;
    private static final String START_SOUND = "block.note_block.pling";
    private static final String INTERVAL_SOUND = "block.note_block.pling";
    private static final String END_SOUND = "block.note_block.bell";

    private static final CountdownBar RESTART_BAR = new CountdownBar("bossbar.pplmini.restart");
    private static final CountdownBar COOLDOWN_BAR = new CountdownBar("bossbar.pplmini.cooldown");

    // Начало и длина отсчета в мс; длина 0 - отсчета нет
    private static long restartStart = 0L;
    private static long restartDuration = 0L;
    private static long cooldownStart = 0L;
    private static long cooldownDuration = 0L;
    private static boolean startSoundPending = false;
    /**
     * Whole minutes left, rounded up, at the last update. The interval sound plays each time it
     * drops, so a 10-minute countdown sounds at 9:00, 8:00 ... 1:00.
     */
    private static long lastMinutesLeft = 0L;

    /**
     * Created after DataStorageAssistant.load(), so a countdown saved before the game closed goes
     * on where it was.
     */
    public RestartAssistant() {
        DataStorageAssistant.StorageData data = DataStorageAssistant.getData();
        // The saved start is used, so time spent with the game closed counts: a 10-minute
        // countdown saved 4 minutes ago resumes with 6 left.
        long remaining = data.startRestartTime() + data.restartTime() - System.currentTimeMillis();
        if (data.restartTime() > 0 && remaining > 0) {
            restartStart = data.startRestartTime();
            restartDuration = data.restartTime();
            // Set from what is left, not from the full length, so restoring doesn't sound an
            // interval for minutes that passed while the game was closed.
            lastMinutesLeft = minutesLeft(remaining);
        }
    }

    /**
     * Запускает отсчет до рестарта; 0 отменяет его.
     */
    public static void runRestartBar(long ms) {
        // Zero or negative cancels: the next update hides the bar, and no start sound is left
        // pending.
        if (ms <= 0) {
            restartDuration = 0L;
            startSoundPending = false;
            PplMini.LOGGER.info("Restart bar cancelled");
            return;
        }
        restartStart = System.currentTimeMillis();
        restartDuration = ms;
        // Starts at the full length rounded up, so the first interval sound comes a whole minute
        // in, not on the first tick.
        lastMinutesLeft = minutesLeft(ms);
        // Played on the next update, so a notice seen by both the chat HUD and the CHAT event
        // sounds once.
        startSoundPending = true;
        PplMini.LOGGER.info("Restart bar started: {} ms", ms);
    }

    public static void runCooldownBar(long ms) {
        cooldownStart = System.currentTimeMillis();
        cooldownDuration = ms;
    }

    public static boolean isRestartBarActive() {
        // Also false once the end time has passed, even before update clears restartDuration, so a
        // save right after expiry stores nothing.
        return restartDuration > 0 && restartStart + restartDuration > System.currentTimeMillis();
    }

    /**
     * Записывает текущий отсчет до рестарта (или его отсутствие) в DataStorageAssistant.
     */
    public static void saveRemainingRestartTime() {
        DataStorageAssistant.StorageData data = DataStorageAssistant.getData();
        boolean active = isRestartBarActive();
        // An inactive countdown is stored as zeros, which the constructor ignores; the last tell
        // nickname is carried over unchanged.
        DataStorageAssistant.save(new DataStorageAssistant.StorageData(
                active ? restartStart : 0L, active ? restartDuration : 0L, data.lastTellNickname()));
    }

    /**
     * The game clears every boss bar on leaving, so both bars are added anew after the next join.
     * The restart countdown is kept; the cooldown ends with the connection.
     */
    public void onDisconnect() {
        saveRemainingRestartTime();
        class_310 client = class_310.method_1551();
        if (client != null) {
            RESTART_BAR.hide(client);
            COOLDOWN_BAR.hide(client);
        }
        // Only cleared, not saved, so the cooldown bar stays hidden until runCooldownBar is called
        // again.
        cooldownDuration = 0L;
    }

    /**
     * Вызывается каждый тик, пока есть игрок.
     */
    public void update(@NotNull class_310 client) {
        long now = System.currentTimeMillis();
        long restartLeft = restartStart + restartDuration - now;
        // Expiry is handled before the display branch, so on the tick a countdown ends the end
        // sound plays once and the bar is hidden; restartDuration 0 keeps this from repeating.
        if (restartDuration > 0 && restartLeft <= 0) {
            restartDuration = 0L;
            startSoundPending = false;
            PplMini.LOGGER.info("Restart countdown finished");
            playSound(client, PplMiniConfig.restartBarSoundEnd(), END_SOUND);
        }
        if (restartDuration > 0) {
            // The pending start sound is cleared even when its option is off, so turning the
            // option on later can't play a stale start sound.
            playSound(client, startSoundPending && PplMiniConfig.restartBarSoundStart(), START_SOUND);
            startSoundPending = false;
            long minutesLeft = minutesLeft(restartLeft);
            playSound(client, minutesLeft < lastMinutesLeft && PplMiniConfig.restartBarSoundInterval(), INTERVAL_SOUND);
            lastMinutesLeft = minutesLeft;
            RESTART_BAR.show(client, restartLeft, restartDuration);
        } else {
            RESTART_BAR.hide(client);
        }

        // A cooldown whose time is up, or that never started, ends at zero duration and hidden;
        // runCooldownBar with 0 or less lands here too.
        long cooldownLeft = cooldownStart + cooldownDuration - now;
        if (cooldownDuration > 0 && cooldownLeft > 0) {
            COOLDOWN_BAR.show(client, cooldownLeft, cooldownDuration);
        } else {
            cooldownDuration = 0L;
            COOLDOWN_BAR.hide(client);
        }
    }

    private static long minutesLeft(long ms) {
        // Ceiling division: 90,001 ms gives (90,001 + 59,999) / 60,000 = 2, and exactly 60,000 ms
        // gives 1.
        return (ms + MINUTE_MS - 1) / MINUTE_MS;
    }

    private static void playSound(@NotNull class_310 client, boolean enabled, String soundId) {
        if (!enabled || client.field_1724 == null) {
            return;
        }
        class_3414 sound = class_7923.field_41172.method_63535(class_2960.method_60656(soundId));
        if (sound != null) {
            client.field_1724.method_17356(sound, class_3419.field_15250, 1.0f, 1.0f);
        }
    }

    /**
     * "m:ss", or "h:mm:ss" from an hour up; seconds are rounded up, so the bar never shows 0:00.
     */
    private static String formatTime(long ms) {
        // For example, 3,600,500 ms rounds up to 3,601 s and gives 1:00:01; 59,001 ms gives 60 s
        // and 1:00; 1 ms gives 0:01.
        long seconds = (ms + 999) / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * One client boss bar, added, updated and removed the way GoNavigationManager does it. Colour,
     * style and visibility come from the restart bar settings.
     */
    @Environment(EnvType.CLIENT)
    private static class CountdownBar {
        /**
         * Fixed for the bar's life, so every update and the remove packet reach the bar the add
         * packet created; each bar has its own id.
         */
        private final UUID uuid = UUID.randomUUID();
        private final String translationKey;
        /**
         * Decides whether hide sends a remove and whether show sends an add or updates.
         */
        private boolean added = false;
        private String shownTime = null;
        private class_1259.class_1260 shownColor = null;
        private class_1259.class_1261 shownStyle = null;

        CountdownBar(String translationKey) {
            this.translationKey = translationKey;
        }

        void show(@NotNull class_310 client, long remaining, long duration) {
            // With bars turned off in the settings, a shown bar is removed and nothing is sent
            // while they stay off.
            if (!PplMiniConfig.renderRestartBar()) {
                hide(client);
                return;
            }
            class_1259.class_1260 color = PplMiniConfig.restartBarColor();
            class_1259.class_1261 style = PplMiniConfig.restartBarStyle();
            // Name and progress updates carry neither colour nor style, so a changed setting
            // re-adds the bar.
            if (added && (color != shownColor || style != shownStyle)) {
                // hide clears added, so the code below sends a fresh add with the new colour and
                // style.
                hide(client);
            }
            // Sent once a second, when the shown time changes, not on every tick.
            String time = formatTime(remaining);
            // Progress is sent only when the text changes, so the bar moves in one-second steps.
            if (added && time.equals(shownTime)) {
                return;
            }
            // Clamped to 0 to 1: 90,000 ms left of 120,000 gives 0.75. Every caller passes a
            // positive duration.
            float progress = Math.max(0.0f, Math.min(1.0f, (float) remaining / duration));
            class_345 bossBar = new class_345(uuid, class_2561.method_43469(translationKey, time), progress,
                    color, style, false, false, false);
            if (!added) {
                client.field_1705.method_1740().method_1795(class_2629.method_34089(bossBar));
                added = true;
            } else {
                // An added bar gets two update packets, for its name and its progress, built from
                // the same bar object.
                client.field_1705.method_1740().method_1795(class_2629.method_34096(bossBar));
                client.field_1705.method_1740().method_1795(class_2629.method_34094(bossBar));
            }
            shownTime = time;
            shownColor = color;
            shownStyle = style;
        }

        void hide(@NotNull class_310 client) {
            if (added) {
                client.field_1705.method_1740().method_1795(class_2629.method_34090(uuid));
                added = false;
            }
        }
    }
}
