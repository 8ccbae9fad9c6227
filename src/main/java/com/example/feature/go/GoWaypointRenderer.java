package com.example.feature.go;

import com.example.util.assistant.GoNavigationManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5321;
import net.minecraft.class_9974;

import org.joml.Quaternionf;

/**
 * Рендерит 3D-метку цели из GoNavigationManager
 * Отображает куб на месте цели и название места с дистанцией
 */
@Environment(EnvType.CLIENT)
public final class GoWaypointRenderer {
    private GoWaypointRenderer() {}

    /**
     * Called every world render frame (WorldRendererSignSearchMixin). It draws only when a target
     * is active in the player's current dimension, into the client's entity vertex consumers.
     */
    public static void render(class_4587 matrices, class_4184 camera) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) return;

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

        class_4597.class_4598 consumers = client.method_22940().method_23000();

        class_243 cam = camera.method_19326();

        // Центрируем по X и Z
        double wx = targetPos.method_10263() + 0.5;
        double wy = targetPos.method_10264(); // На уровне блока
        double wz = targetPos.method_10260() + 0.5;

        // Coordinates are taken relative to the camera position before drawing with the given
        // matrix stack.
        double x = wx - cam.field_1352;
        double y = wy - cam.field_1351;
        double z = wz - cam.field_1350;

        // Рендерим куб вокруг точки цели
        float r = 0.2f, g = 0.6f, b = 1.0f, a = 1.0f;
        class_4588 lines = consumers.getBuffer(class_1921.method_23594());

        // The cube spans 0.6 blocks centred on the block's bottom face, so its lower half sits
        // below the block.
        double size = 0.3;
        class_9974.method_62292(matrices, lines, x - size, y - size, z - size, x + size, y + size, z + size, r, g, b, a);

        // Проверяем, смотрит ли игрок на метку или находится ли рядом
        boolean isLookingAtWaypoint = isLookingAtWaypoint(client, wx, wy, wz);
        // Distance uses the same target point as the HUD (X/Z centre, bottom Y), so both show the
        // same number for the same player position.
        double distance = Math.sqrt(Math.pow(client.field_1724.method_23317() - wx, 2) +
                                   Math.pow(client.field_1724.method_23318() - wy, 2) +
                                   Math.pow(client.field_1724.method_23321() - wz, 2));
        int distanceInt = (int) Math.round(distance);

        // Получаем название точки
        String pointName = navManager.getPointName();

        // Показываем название, если смотрим или находимся рядом
        if (isLookingAtWaypoint || distance < 50.0) {
            // The label is shown within 50 blocks, or while the player looks within 15 degrees of
            // the target. It is raised 1.8 blocks above the cube.
            String labelText;
            if (pointName != null && !pointName.isEmpty()) {
                labelText = pointName + " [" + distanceInt + "m]";
            } else {
                labelText = "[" + distanceInt + "m]";
            }
            drawLabel(client, matrices, consumers,  camera.method_23767(), x, y + 1.8, z, labelText, r, g, b);
        }
        consumers.method_22993();
    }

    /**
     * Рисует текст в 3D пространстве, всегда обращённый к игроку
     */
    private static void drawLabel(class_310 client, class_4587 matrices, class_4597 consumers,
                                 Quaternionf cameraRotation,
                                 double x, double y, double z, String name, float r, float g, float b) {
        class_327 textRenderer = client.field_1772;
        class_2561 text = class_2561.method_43470(name);

        float scale = 0.03f; // Большой масштаб для видимости
        // This push is matched by the pop at the end, so the translation, rotation and scale do
        // not carry over into later rendering.
        matrices.method_22903();
        matrices.method_22904(x, y, z);

        // Применяем rotation камеры - текст всегда обращён к камере
        matrices.method_22907(cameraRotation);

        // X and Y are negated so text laid out with Y growing downward runs down in the world. At
        // 0.03, one font unit equals 0.03 blocks.
        matrices.method_22905(-scale, -scale, scale);

        float w = textRenderer.method_27525(text);

        // Полупрозрачный чёрный фон
        int bg = 0x55000000;

        // Формируем яркий цвет текста из RGB float значений
        int rgb = ((int)(r * 255) << 16) | ((int)(g * 255) << 8) | (int)(b * 255);
        // r, g, b of 0.2, 0.6, 1.0 give 51, 153, 255, i.e. 0x3399FF. With full alpha that is
        // 0xFF3399FF, the same colour the HUD uses.
        int argb = 0xFF000000 | rgb;

        // Starting at -w/2 centres the text horizontally on the anchor point.
        textRenderer.method_27522(
            text,
            -w / 2f,
            0,
            argb,
            false,
            matrices.method_23760().method_23761(),
            consumers,
            class_327.class_6415.field_33994,
            bg,
            0xF000F0
        );

        matrices.method_22909();
    }


    /**
     * Проверяет, смотрит ли игрок на метку
     */
    private static boolean isLookingAtWaypoint(class_310 client, double waypointX, double waypointY, double waypointZ) {
        if (client.field_1724 == null) return false;

        class_243 playerPos = client.field_1724.method_33571();
        class_243 waypointPos = new class_243(waypointX, waypointY, waypointZ);

        // Вектор от игрока к метке
        class_243 directionToWaypoint = waypointPos.method_1020(playerPos).method_1029();

        // Направление взгляда игрока
        float yaw = client.field_1724.method_36454();
        float pitch = client.field_1724.method_36455();

        float yawRad = (float) Math.toRadians(yaw + 90.0);
        float pitchRad = (float) Math.toRadians(-pitch);

        float cosYaw = class_3532.method_15362(yawRad);
        float sinYaw = class_3532.method_15374(yawRad);
        float cosPitch = class_3532.method_15362(pitchRad);
        float sinPitch = class_3532.method_15374(pitchRad);

        // The cos/sin terms make this vector unit length, and directionToWaypoint is normalised
        // too, so their dot product is the cosine of the angle between them.
        class_243 lookDirection = new class_243(
            cosYaw * cosPitch,
            sinPitch,
            sinYaw * cosPitch
        );

        // Угол между взглядом и направлением к метке
        double dot = lookDirection.method_1026(directionToWaypoint);
        // Rounding can push dot slightly outside -1..1, where Math.acos returns NaN, so it is
        // bounded first.
        double angle = Math.acos(class_3532.method_15350(dot, -1.0, 1.0));
        double angleDegrees = Math.toDegrees(angle);

        // Если угол меньше 15 градусов, считаем что игрок смотрит на метку
        return angleDegrees < 15.0;
    }
}
