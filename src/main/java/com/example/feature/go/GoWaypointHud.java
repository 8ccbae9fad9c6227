package com.example.feature.go;

import com.example.util.assistant.GoNavigationManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5321;

/**
 * Рендерит HUD-информацию для пути /go
 * Показывает стрелку и дистанцию до цели
 */
@Environment(EnvType.CLIENT)
public final class GoWaypointHud {
    private GoWaypointHud() {}

    /**
     * Runs every HUD frame. Each early return only skips drawing and leaves the target as it is.
     */
    public static void register() {
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null || client.field_1687 == null) return;

            GoNavigationManager navManager = GoNavigationManager.getInstance();
            if (!navManager.isActive()) return;

            class_5321<class_1937> currentDimension = client.field_1724.method_37908().method_27983();
            class_5321<class_1937> targetDimension = navManager.getTargetDimension();

            // Проверяем, что мы в нужном измерении
            if (targetDimension == null || !currentDimension.equals(targetDimension)) {
                return;
            }

            class_2338 targetPos = navManager.getTargetPos();
            if (targetPos == null) return;

            // Вычисляем дистанцию до цели
            double dx = targetPos.method_10263() + 0.5 - client.field_1724.method_23317();
            // X and Z aim at the block centre and Y at its bottom face. A player at (0.5, 64,
            // 10.5) with target block (0, 64, 0) reads 10m.
            double dy = targetPos.method_10264() - client.field_1724.method_23318();
            double dz = targetPos.method_10260() + 0.5 - client.field_1724.method_23321();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            int distanceInt = (int) Math.round(distance);

            // Определяем стрелку направления на основе угла к цели
            String arrow = getArrowDirection(client, targetPos);

            // Получаем название точки
            String pointName = navManager.getPointName();

            // Формируем строку отображения: "→ [100m]" или "→ База [100m]"
            String displayText;
            if (pointName != null && !pointName.isEmpty()) {
                displayText = arrow + " " + pointName + " [" + distanceInt + "m]";
            } else {
                displayText = arrow + " [" + distanceInt + "m]";
            }

            // Рендерим в левом верхнем углу
            int x = 8; // margin
            int y = 8; // margin

            // Цвет: голубой
            int color = 0xFF3399FF;

            drawContext.method_27535(client.field_1772, class_2561.method_43470(displayText).method_27692(class_124.field_1075), x, y, color);
        });
    }

    /**
     * Определяет стрелку направления на основе угла к цели
     * Угол: 0 = вверх, 45 = вверх-вправо, 90 = вправо, 135 = вниз-вправо, 180/-180 = вниз, -135 = вниз-влево, -90 = влево, -45 = вверх-влево
     */
    private static String getArrowDirection(class_310 client, class_2338 targetPos) {
        // Разница координат
        double dx = targetPos.method_10263() + 0.5 - client.field_1724.method_23317();
        double dz = targetPos.method_10260() + 0.5 - client.field_1724.method_23321();

        // Угол через atan2: atan2(z, x) в Minecraft
        double targetYawRad = Math.atan2(dz, dx);
        // Subtracting 90 moves the atan2 angle onto the player's yaw scale. A target straight
        // along +Z (dx = 0, dz > 0) gives atan2 = 90 degrees and targetYaw = 0.
        float targetYaw = (float) (Math.toDegrees(targetYawRad) - 90.0);

        // Текущий yaw игрока
        float playerYaw = client.field_1724.method_36454();

        // Отклонение
        float delta = class_3532.method_15393(targetYaw - playerYaw);

        // Определяем стрелку по углу
        if (delta >= -22.5f && delta < 22.5f) {
            // The chain uses eight 45-degree sectors centred on 0, ±45, ±90, ±135 and 180. Each
            // lower bound is inclusive, so every delta from -180 to 180 lands in exactly one
            // branch.
            return "↑";  // N
        } else if (delta >= 22.5f && delta < 67.5f) {
            return "↗";  // NE
        } else if (delta >= 67.5f && delta < 112.5f) {
            return "→";  // E
        } else if (delta >= 112.5f && delta < 157.5f) {
            return "↘";  // SE
        } else if (delta >= 157.5f || delta < -157.5f) {
            // South is the only sector that straddles ±180, which is why this test uses OR instead
            // of AND.
            return "↓";  // S
        } else if (delta >= -157.5f && delta < -112.5f) {
            return "↙";  // SW
        } else if (delta >= -112.5f && delta < -67.5f) {
            return "←";  // W
        } else {
            return "↖";  // NW
        }
    }
}
