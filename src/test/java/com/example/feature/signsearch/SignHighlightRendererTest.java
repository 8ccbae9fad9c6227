/*
 * Draws the found-sign outlines for one frame, as the world-render hook would, and checks the
 * printed boxes. A search should match two of the three signs and draw each box relative to the
 * camera, and clearing the search should leave nothing to draw.
 */
package com.example.feature.signsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;

class SignHighlightRendererTest {
    /** What WorldRendererSignSearchMixin does for signs after the world is drawn. */
    static String frame() throws Exception {
        return GameRun.output(() -> SignHighlightRenderer.renderHighlights(new class_4587(),
                new class_4184(class_310.method_1551().field_1724), SignSearchManager.getInstance().getFoundSigns()));
    }

    @Test
    void searchDrawsOneCameraRelativeOutlinePerFoundSign() throws Exception {
        // Only the first two signs contain the word, one of them capitalised, so a count of two
        // means the search ignores case.
        GameRun.run("join sign.example", "pos 0 64 0 0 0",
                "sign 3 64 3 Diamonds|for sale", "sign -5 70 8 cheap diamonds", "sign 6 64 6 Iron", "say /f diamonds");
        String out = frame();
        assertEquals(2, GameRun.count(out, "[world] box"), out);
        // The camera is at the player's eyes (y 65.53): the box spans the sign's block around it.
        assertTrue(out.contains("[world] box 3.00 -1.53 3.00 -> 4.00 -0.53 4.00"), out);

        // Clearing empties the found list that frame() reads, so the next frame prints no box.
        GameRun.run("say /f clear");
        assertEquals(0, GameRun.count(frame(), "[world] box"));
    }
}
