package com.example.feature.resourcepack;

import com.example.PplMini;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1259;
import net.minecraft.class_2561;
import net.minecraft.class_2629;
import net.minecraft.class_310;
import net.minecraft.class_337;
import net.minecraft.class_345;

/**
 * Manages boss bar display for resource pack download and reload progress
 */
@Environment(EnvType.CLIENT)
public class ResourcePackDownloadProgress {
    
    /**
     * These are random per run but fixed for the life of the class, so every packet for a bar
     * targets the same entry.
     */
    private static final UUID DOWNLOAD_BOSS_BAR_UUID = UUID.randomUUID();
    private static final UUID RELOAD_BOSS_BAR_UUID = UUID.randomUUID();
    /**
     * The first packet for a bar uses method_34089 and later ones use an update packet. Removal is
     * sent only while the flag is set.
     */
    private static boolean downloadBossBarAdded = false;
    private static boolean reloadBossBarAdded = false;
    private static float downloadProgress = 0.01f;
    private static long reloadStartTime = 0;
    private static int reloadSecondsRemaining = 3;
    /**
     * 0 means no 99% hold timer is running. Any other value is the time in milliseconds when
     * progress first reached 99%.
     */
    private static long downloadCompleteTime = 0;
    private static long reloadCompleteTime = 0;

    /**
     * Update download progress boss bar
     */
    public static void updateDownloadProgress(float progress) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1705 == null) return;

        // Clamped to 0.01 through 1.0. For example, 0 shows as 0.01 and 1.3 as 1.0.
        downloadProgress = Math.max(0.01f, Math.min(1.0f, progress));

        class_337 hud = client.field_1705.method_1740();
        
        // Check if download is complete (99%+)
        if (downloadProgress >= 0.99f) {
            // Start timer when first reaching 99%
            if (downloadCompleteTime == 0) {
                // The first call at 99% or more only records the time. The bar is removed on a
                // later call at least 2000 ms after that. Once downloads stop calling in, removal
                // falls to checkDownloadBossBarAutoClose, startReloadCountdown or clear.
                downloadCompleteTime = System.currentTimeMillis();
            } else {
                // Check if 2 seconds passed since reaching 99%
                long timeSince99Percent = System.currentTimeMillis() - downloadCompleteTime;
                if (timeSince99Percent >= 2000 && downloadBossBarAdded) {
                    // Remove boss bar after 2 seconds at 99%+
                    hud.method_1795(class_2629.method_34090(DOWNLOAD_BOSS_BAR_UUID));
                    downloadBossBarAdded = false;
                    downloadCompleteTime = 0;
                    // Returning here keeps the code below from sending the bar again, because
                    // downloadBossBarAdded is now false.
                    return;
                }
            }
        } else {
            // Reset timer if progress drops below 99%
            downloadCompleteTime = 0;
        }
        
        class_345 bossBar = new class_345(
            DOWNLOAD_BOSS_BAR_UUID,
            class_2561.method_43471("resourcepack.pplmini.downloading"),
            downloadProgress,
            class_1259.class_1260.field_5780,
            class_1259.class_1261.field_5795,
            false,
            false,
            true
        );
        
        if (!downloadBossBarAdded) {
            hud.method_1795(class_2629.method_34089(bossBar));
            downloadBossBarAdded = true;
        } else {
            hud.method_1795(class_2629.method_34094(bossBar));
        }
    }

    /**
     * Start reload countdown
     */
    public static void startReloadCountdown() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1705 == null) return;

        // Remove download boss bar
        if (downloadBossBarAdded) {
            class_337 hud = client.field_1705.method_1740();
            hud.method_1795(class_2629.method_34090(DOWNLOAD_BOSS_BAR_UUID));
            downloadBossBarAdded = false;
        }
        
        // Reset download complete timer
        downloadCompleteTime = 0;

        // Start reload countdown timer
        reloadStartTime = System.currentTimeMillis();
        // A nonzero reloadStartTime is what lets updateReloadCountdown draw the reload bar.
        // Nothing else in this class sets it.
        reloadSecondsRemaining = 3;
        downloadProgress = 0.01f;
    }

    /**
     * Update reload countdown boss bar
     */
    public static void updateReloadCountdown() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1705 == null) return;

        // Always check if we need to auto-close download bar at 99%+
        checkDownloadBossBarAutoClose(client);

        if (reloadStartTime == 0) return; // No reload in progress

        long elapsed = System.currentTimeMillis() - reloadStartTime;
        
        // Calculate progress and seconds
        int secondsElapsed = (int) (elapsed / 1000);
        float progress;
        // Worked timeline: 0 to 999 ms shows 1% with 3 seconds left, 1000 to 1999 ms shows 33%
        // with 2, 2000 to 2999 ms shows 66% with 1, and from 3000 ms it shows 99% with 0. The hold
        // timer then needs a further 2000 ms, so the reload runs no sooner than about 5 seconds
        // after startReloadCountdown.
        if (secondsElapsed >= 3) {
            progress = 0.99f; // After 3 seconds, hold at 99%
        } else if (secondsElapsed == 0) {
            progress = 0.01f; // Starting from 1%
        } else {
            progress = secondsElapsed * 0.33f; // 33%, then 66%
            // Cap at 99%
            if (progress > 0.99f) progress = 0.99f;
        }
        
        int secondsRemaining = Math.max(0, 3 - secondsElapsed);

        class_337 hud = client.field_1705.method_1740();
        
        // Check if we've reached 99%+ and held it for 2 seconds
        if (progress >= 0.99f) {
            // Start timer when first reaching 99%
            if (reloadCompleteTime == 0) {
                reloadCompleteTime = System.currentTimeMillis();
            } else {
                // Check if 2 seconds passed since reaching 99%
                long timeSince99Percent = System.currentTimeMillis() - reloadCompleteTime;
                if (timeSince99Percent >= 2000 && reloadBossBarAdded) {
                    // Remove boss bar after 2 seconds at 99%+
                    hud.method_1795(class_2629.method_34090(RELOAD_BOSS_BAR_UUID));
                    reloadBossBarAdded = false;
                    // State is cleared before reloading, so later calls return early at
                    // reloadStartTime == 0 and the reload runs once per countdown.
                    reloadStartTime = 0;
                    reloadCompleteTime = 0;
                    
                    // Reload resources
                    reloadTextures(client);
                    return;
                }
            }
        } else {
            // Reset timer if progress drops below 99%
            reloadCompleteTime = 0;
        }

        class_345 bossBar = new class_345(
            RELOAD_BOSS_BAR_UUID,
            class_2561.method_43469("resourcepack.pplmini.reloading", secondsRemaining),
            progress,
            class_1259.class_1260.field_5785,
            class_1259.class_1261.field_5795,
            false,
            false,
            true
        );
        
        if (!reloadBossBarAdded) {
            hud.method_1795(class_2629.method_34089(bossBar));
            reloadBossBarAdded = true;
        } else {
            hud.method_1795(class_2629.method_34096(bossBar));
            hud.method_1795(class_2629.method_34094(bossBar));
        }
    }

    /**
     * Check if download boss bar should be auto-closed (99%+ for 2 seconds)
     */
    private static void checkDownloadBossBarAutoClose(class_310 client) {
        // This lets the download bar close even when no more download progress calls arrive. It
        // does nothing when no 99% timer is running or the bar is already gone.
        if (downloadCompleteTime == 0 || !downloadBossBarAdded) return;
        
        long timeSince99Percent = System.currentTimeMillis() - downloadCompleteTime;
        if (timeSince99Percent >= 2000) {
            class_337 hud = client.field_1705.method_1740();
            hud.method_1795(class_2629.method_34090(DOWNLOAD_BOSS_BAR_UUID));
            downloadBossBarAdded = false;
            downloadCompleteTime = 0;
        }
    }

    /**
     * Reload all textures and resources
     */
    private static void reloadTextures(class_310 client) {
        // Failures are logged and never reach the caller.
        try {
            // Reload all textures and resources
            client.method_1521();
        } catch (Exception e) {
            PplMini.LOGGER.error("Failed to reload textures", e);
        }
    }

    /**
     * Clear all boss bars
     */
    public static void clear() {
        // This cancels a running countdown as well, so reloadTextures will not run for it.
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1705 == null) return;

        class_337 hud = client.field_1705.method_1740();
        if (downloadBossBarAdded) {
            hud.method_1795(class_2629.method_34090(DOWNLOAD_BOSS_BAR_UUID));
            downloadBossBarAdded = false;
        }
        if (reloadBossBarAdded) {
            hud.method_1795(class_2629.method_34090(RELOAD_BOSS_BAR_UUID));
            reloadBossBarAdded = false;
        }
        
        downloadProgress = 0.01f;
        reloadStartTime = 0;
        reloadSecondsRemaining = 3;
        downloadCompleteTime = 0;
        reloadCompleteTime = 0;
    }
}
