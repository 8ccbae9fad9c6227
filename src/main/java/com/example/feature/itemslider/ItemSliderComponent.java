/*
 * Draws a horizontal slider: a track, a filled part up to the handle, the handle itself and the
 * current number centred above it. The value runs from 0 to maxValue, and updateForStack sets that
 * range from a stack. getValueForX and getHandleXForValue map between value and screen x linearly
 * over width minus HANDLE_WIDTH. A press on the handle or track starts a drag and each drag event
 * updates the value. Releasing button 0 after a drag runs onConfirmCallback. Nothing is drawn and
 * no click is taken unless the current stack passes shouldShowForStack.
 */
package com.example.feature.itemslider;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;

import org.jetbrains.annotations.Nullable;

/**
 * Slider UI: track, handle and value text.
 */
@Environment(EnvType.CLIENT)
public class ItemSliderComponent implements class_364 {
    public static final int DEFAULT_SLIDER_WIDTH = 120;
    public static final int SLIDER_HEIGHT = 12;
    public static final int HANDLE_WIDTH = 8;
    public static final int HANDLE_HEIGHT = SLIDER_HEIGHT;

    private static final int TRACK_HEIGHT = 4;

    private static final int TRACK_BACKGROUND = 0xFF3A3A3A;
    private static final int TRACK_FOREGROUND = 0xFFFFFFFF;

    private static final int HANDLE_COLOR = 0xFFFFD700;
    private static final int HANDLE_HOVER_COLOR = 0xFFFFE066;

    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int TEXT_SHADOW = 0xFF404040;

    private int x;
    private int y;
    private int width;

    private int currentValue = 0;
    /**
     * maxValue starts at 1 and goes back to 1 with no stack, so it is never zero from these
     * setters.
     */
    private int maxValue = 1;

    private boolean isDragging = false;
    private boolean isHovered = false;

    private int slotId = -1;
    private class_1799 currentStack = class_1799.field_8037;

    private @Nullable Runnable onConfirmCallback = null;

    public ItemSliderComponent(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public void updateForStack(class_1799 stack, int slotId) {
        this.currentStack = stack;
        this.slotId = slotId;

        if (stack.method_7960()) {
            this.maxValue = 1;
            this.currentValue = 0;
        } else {
            // The range is the smaller of method_7914 and method_7947; for example 64 and 20 give
            // 0 to 20.
            this.maxValue = Math.min(stack.method_7914(), stack.method_7947());
            this.currentValue = 0;
        }

        // A new stack drops any drag in progress, and the value restarts at 0.
        this.isDragging = false;
        this.isHovered = false;
    }

    /**
     * Keeps value, range and stack, and clears only hover, which the next render works out again.
     */
    public void updatePositionOnly() {
        this.isHovered = false;
    }

    public static boolean shouldShowForStack(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        // Only stacks with a count of 4 or more get a slider. render and method_25402 check this
        // first, so a smaller stack makes the component inert.
        return stack.method_7947() >= 4;
    }

    public void render(class_332 drawContext, int mouseX, int mouseY, float delta) {
        if (!shouldShowForStack(currentStack)) {
            return;
        }

        // Hover uses inclusive bounds over the whole slider box, not just the handle.
        this.isHovered = mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + SLIDER_HEIGHT;

        int handleX = getHandleXForValue(currentValue);

        // Centres the track vertically: (12 - 4) / 2 puts it 2 px below y.
        int barY = y + (SLIDER_HEIGHT - TRACK_HEIGHT) / 2;

        drawContext.method_25294(x, barY, x + width, barY + TRACK_HEIGHT, TRACK_BACKGROUND);
        // Fills to the handle's centre; a handle at x + 56 gives a filled width of 56 + 4 = 60.
        int filledWidth = handleX - x + HANDLE_WIDTH / 2;
        drawContext.method_25294(x, barY, x + filledWidth, barY + TRACK_HEIGHT, TRACK_FOREGROUND);

        int currentHandleColor = (isDragging || isHovered) ? HANDLE_HOVER_COLOR : HANDLE_COLOR;
        drawContext.method_25294(handleX, y, handleX + HANDLE_WIDTH, y + SLIDER_HEIGHT, currentHandleColor);

        int darkerColor = 0xFF2A2A2A;
        // A 2 px strip along the handle's bottom edge, inset 1 px on each side.
        drawContext.method_25294(handleX + 1, y + SLIDER_HEIGHT - 2, handleX + HANDLE_WIDTH - 1, y + SLIDER_HEIGHT, darkerColor);

        String text = String.valueOf(currentValue);

        int textWidth = class_310.method_1551().field_1772.method_1727(text);
        // The number is centred on the slider width and drawn 10 px above it.
        int textX = x + (width - textWidth) / 2;

        int textY = y - 10;

        // The shadow is drawn first, 1 px down and right, so the main text lands on top of it.
        drawContext.method_51433(
            class_310.method_1551().field_1772,
            text,
            textX + 1,
            textY + 1,
            TEXT_SHADOW,
            false
        );

        drawContext.method_51433(
            class_310.method_1551().field_1772,
            text,
            textX,
            textY,
            TEXT_COLOR,
            false
        );
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!shouldShowForStack(currentStack)) {
            return false;
        }

        if (button != 0) {
            return false;
        }

        // The handle is tested before the track, so pressing the handle keeps the value, while
        // pressing elsewhere on the track jumps the value to that x.
        int handleX = getHandleXForValue(currentValue);
        if (mouseX >= handleX && mouseX <= handleX + HANDLE_WIDTH && mouseY >= y && mouseY <= y + SLIDER_HEIGHT) {
            this.isDragging = true;
            return true;
        }

        if (mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + SLIDER_HEIGHT) {
            this.currentValue = getValueForX((int) mouseX);
            this.isDragging = true;
            return true;
        }

        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Only a drag begun by method_25402 moves the value. A pointer outside the track is
        // clamped to an end.
        if (isDragging && button == 0) {
            this.currentValue = getValueForX((int) mouseX);
            return true;
        }
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        // Dragging is cleared before the callback runs, so a callback that resets the component
        // finds no drag left to end.
        if (isDragging) {
            this.isDragging = false;
            onConfirm();
            return true;
        }
        return false;
    }

    /**
     * With width 120, maxX is x + 112. The pointer at x + 56 gives ratio 0.5, and with maxValue 64
     * the value is 32. The result is clamped to 0..maxValue.
     */
    private int getValueForX(int x) {
        int minX = this.x;
        int maxX = this.x + width - HANDLE_WIDTH;
        int clampedX = Math.max(minX, Math.min(maxX, x));
        double ratio = (double) (clampedX - minX) / (maxX - minX);
        int value = (int) Math.round(ratio * maxValue);
        return Math.max(0, Math.min(maxValue, value));
    }

    /**
     * This is the inverse of getValueForX, truncated toward x. Value 32 of 64 with width 120 gives
     * x + 56.
     */
    private int getHandleXForValue(int value) {
        if (maxValue <= 0) {
            return x;
        }
        int minX = x;
        int maxX = x + width - HANDLE_WIDTH;
        double ratio = (double) value / maxValue;
        return (int) (minX + ratio * (maxX - minX));
    }

    private void onConfirm() {
        if (onConfirmCallback != null) {
            onConfirmCallback.run();
        }
    }

    public void setOnConfirmCallback(Runnable callback) {
        this.onConfirmCallback = callback;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public int getSlotId() {
        return slotId;
    }

    public class_1799 getCurrentStack() {
        return currentStack;
    }

    /**
     * Clearing the stack makes shouldShowForStack false, so rendering and clicks stop until
     * updateForStack is called again.
     */
    public void reset() {
        this.currentStack = class_1799.field_8037;
        this.slotId = -1;
        this.currentValue = 0;
        this.maxValue = 1;
        this.isDragging = false;
        this.isHovered = false;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Reports hover as last computed in render and ignores the coordinates passed in.
     */
    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return isHovered;
    }

    @Override
    public boolean method_25370() {
        return isDragging;
    }

    /**
     * Focus requests are ignored; method_25370 reports whether a drag is in progress.
     */
    @Override
    public void method_25365(boolean focused) {
    }
}
