/*
 * Measures the time from the first startTracking call to the first successful showStartupTimeToast
 * call and shows it once as a toast, in milliseconds. Both methods share two static fields: the
 * start timestamp, where zero means not started, and a flag that stops a second toast.
 */
package com.example.feature.startuptime;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_370;

/**
 * 启动时间追踪器
 * 负责追踪和显示启动时间提示
 */
@Environment(EnvType.CLIENT)
public class StartupTimeTracker {
    private static long startupStartTime = 0;
    private static boolean hasShownToast = false;

    /**
     * 开始追踪启动时间
     */
    public static void startTracking() {
        // Only the first call records a time, so repeated calls keep the earliest start.
        if (startupStartTime == 0) {
            startupStartTime = System.nanoTime();
        }
    }

    /**
     * 显示启动时间提示
     */
    public static void showStartupTimeToast() {
        if (hasShownToast || startupStartTime == 0) {
            return;
        }

        class_310 client = class_310.method_1551();
        // Returning here leaves hasShownToast false, so a later call can still show the toast once
        // the client is ready.
        if (client == null || client.method_1566() == null) {
            return;
        }

        long endTime = System.nanoTime();
        long durationMs = (endTime - startupStartTime) / 1_000_000;

        class_2561 title = class_2561.method_43471("pplmini.startup_time.toast.title");
        class_2561 description = class_2561.method_43469("pplmini.startup_time.toast.description", durationMs);

        class_370 toast = new class_370(class_370.class_9037.field_47588, title, description);
        client.method_1566().method_1999(toast);

        hasShownToast = true;
    }
}
