/*
 * Turns the item frames its caller found into one line box each for the current world render. The
 * caller supplies the matrix stack and camera and decides which frames are in the list; an empty
 * list draws nothing but still flushes the buffer.
 */
package com.example.feature.itemframesearch;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1533;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9974;

/**
 * Рисует рамку вокруг каждой найденной рамки с предметом (вызывается из WorldRendererSignSearchMixin).
 * The item's name label comes from ItemFrameEntityRendererMixin.
 */
@Environment(EnvType.CLIENT)
public final class ItemFrameHighlightRenderer {
    private ItemFrameHighlightRenderer() {}

    /**
     * One outline per frame around its bounding box, camera-relative, drawn into the client's
     * entity vertex consumers and flushed at the end.
     */
    public static void renderHighlights(class_4587 matrices, class_4184 camera, List<class_1533> itemFrames) {
        class_4597.class_4598 consumers = class_310.method_1551().method_22940().method_23000();
        // Every box shares this one lines buffer, so all outlines use the same render layer.
        class_4588 lines = consumers.getBuffer(class_1921.method_23594());
        class_243 cam = camera.method_19326();
        for (class_1533 itemFrame : itemFrames) {
            // Uses the entity's bounding box, so the outline follows the frame's thin shape and
            // facing rather than a whole block.
            class_238 box = itemFrame.method_5829();
            // Оранжевая рамка
            class_9974.method_62292(matrices, lines,
                    box.field_1323 - cam.field_1352, box.field_1322 - cam.field_1351, box.field_1321 - cam.field_1350,
                    box.field_1320 - cam.field_1352, box.field_1325 - cam.field_1351, box.field_1324 - cam.field_1350,
                    1.0f, 0.5f, 0.0f, 1.0f);
        }
        // Ends the batch after all boxes are added, so the lines are drawn now instead of waiting
        // for a later flush.
        consumers.method_22993();
    }
}
