/*
 * Measures the time from a start call to a later display call and shows it as a toast on the
 * client. startTracking stamps the current time and sets the shared static flag only when the
 * feature is enabled, and showConnectionTime needs that earlier call, turns the elapsed
 * milliseconds into a translated description, queues the toast and then resets.
 */
package com.example.feature.connectiontime;

import com.example.config.PplMiniConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_370;

@Environment(EnvType.CLIENT)
public class ConnectionTimeTracker {
    /**
     * Zero means no start was recorded, and showConnectionTime treats it as not tracking.
     */
    private static long connectionStartTime = 0;
    private static boolean isTracking = false;

    /**
     * Inicia a contagem de tempo
     */
    public static void startTracking() {

        if (!PplMiniConfig.connectionTimeEnabled()) {
            return;
        }
        connectionStartTime = System.currentTimeMillis();
        isTracking = true;
    }

    /**
     * Exibe o tempo de conexão em um toast do Minecraft
     */
    public static void showConnectionTime() {
        if (!isTracking || connectionStartTime == 0) {
            return;
        }
        
        if (!PplMiniConfig.connectionTimeEnabled()) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client == null || client.method_1566() == null) {
            // Resetting here keeps a stale start time from being measured against a later call.
            reset();
            return;
        }
        
        long endTime = System.currentTimeMillis();
        // A start at 1000 ms and a display at 3500 ms give 2500 ms.
        long durationMs = endTime - connectionStartTime;

        class_2561 title = class_2561.method_43471("pplmini.connection_time.toast.title");
        class_2561 description = class_2561.method_43469("pplmini.connection_time.toast.description", durationMs);

        class_370 toast = new class_370(class_370.class_9037.field_47588, title, description);
        client.method_1566().method_1999(toast);
        
        // After the reset, a second call without a new startTracking returns early, so each
        // measurement shows only once.
        reset();
    }

    /**
     * Reseta o rastreador
     */
    public static void reset() {
        connectionStartTime = 0;
        isTracking = false;
    }
}
