/*
 * Turns the signs its caller found into one line box each for the current world render. Only a
 * sign's block position is used, so the outline is always the full unit cube at that position,
 * whatever shape the sign has. All boxes share one lines buffer that is flushed once.
 */
package com.example.feature.signsearch;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2625;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9974;

/**
 * Рисует рамку вокруг каждой найденной таблички (вызывается из WorldRendererSignSearchMixin).
 */
@Environment(EnvType.CLIENT)
public final class SignHighlightRenderer {
    private SignHighlightRenderer() {}

    /**
     * One outline per sign around its whole block, camera-relative, drawn into the client's entity
     * vertex consumers and flushed at the end.
     */
    public static void renderHighlights(class_4587 matrices, class_4184 camera, List<class_2625> signs) {
        class_4597.class_4598 consumers = class_310.method_1551().method_22940().method_23000();
        class_4588 lines = consumers.getBuffer(class_1921.method_23594());
        class_243 cam = camera.method_19326();
        for (class_2625 sign : signs) {
            class_2338 pos = sign.method_11016();
            // Block coordinates minus the camera position give the box's low corner relative to
            // the camera; block x 10 with the camera at 9.5 spans 0.5 to 1.5.
            double x = pos.method_10263() - cam.field_1352;
            double y = pos.method_10264() - cam.field_1351;
            double z = pos.method_10260() - cam.field_1350;
            // Жёлтая рамка
            class_9974.method_62292(matrices, lines, x, y, z, x + 1, y + 1, z + 1, 1.0f, 0.85f, 0.0f, 1.0f);
        }
        // Ends the batch after all boxes are added, so the lines are drawn now.
        consumers.method_22993();
    }
}
