/*
 * Times a single resource reload. startTracking stores a timestamp and marks a reload in progress.
 * finishTracking turns the elapsed time into milliseconds, clears both fields and shows a toast.
 * Each start overwrites the previous timestamp, so starting again before finishing restarts the
 * timing.
 */
package com.example.feature.tracktexturereload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_370;

/**
 * 资源包重载时间追踪器
 * 负责追踪和显示资源包重载时间
 */
@Environment(EnvType.CLIENT)
public class ResourceReloadTracker {
    private static long reloadStartTime = 0;
    private static boolean isReloading = false;

    /**
     * 开始追踪重载时间
     */
    public static void startTracking() {
        reloadStartTime = System.nanoTime();
        isReloading = true;
    }

    /**
     * 完成重载并显示提示信息
     */
    public static void finishTracking(class_310 client) {
        if (!isReloading || reloadStartTime == 0) {
            return;
        }

        long endTime = System.nanoTime();
        // Integer division truncates, e.g. 2 500 400 000 ns becomes 2500 ms.
        long durationMs = (endTime - reloadStartTime) / 1_000_000;
        
        // State is cleared before the client check, so a missing client drops this measurement
        // instead of leaving it pending.
        isReloading = false;
        reloadStartTime = 0;

        if (client == null || client.method_1566() == null) {
            return;
        }

        class_2561 title = class_2561.method_43471("pplmini.resource_reload_time.toast.title");
        class_2561 description = class_2561.method_43469("pplmini.resource_reload_time.toast.description", durationMs);

        class_370 toast = new class_370(class_370.class_9037.field_47588, title, description);
        client.method_1566().method_1999(toast);
    }
}
