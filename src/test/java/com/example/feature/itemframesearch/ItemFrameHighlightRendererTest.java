/*
 * Checks that the item frame search outlines only the frames it finds. Three frames are placed,
 * and "/fm diamonds" finds the two diamond frames but not the iron one. renderHighlights is then
 * given ItemFrameSearchManager's found list and must print exactly one box for each entry.
 */
package com.example.feature.itemframesearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;

class ItemFrameHighlightRendererTest {
    @Test
    void searchDrawsOneOutlinePerFoundFrameAroundItsBox() throws Exception {
        GameRun.run("join frames.example", "pos 0 64 0 0 0",
                "itemframe 2 64 2 minecraft:diamond Cheap Diamonds", "itemframe -3 64 1 minecraft:diamond Diamonds",
                "itemframe 4 64 4 minecraft:iron_ingot Iron", "say /fm diamonds");
        // What WorldRendererSignSearchMixin does for item frames after the world is drawn.
        String out = GameRun.output(() -> ItemFrameHighlightRenderer.renderHighlights(new class_4587(),
                new class_4184(class_310.method_1551().field_1724), ItemFrameSearchManager.getInstance().getFoundItemFrames()));
        assertEquals(2, GameRun.count(out, "[world] box"), out);
        // The frame at 2 64 2 gets a box 0.75 wide on X and Z, from 2.13 to 2.88.
        assertTrue(out.contains("[world] box 2.13 -1.03 2.13 -> 2.88 -0.28 2.88"), out);
    }
}
