/*
 * Singleton that owns one ItemSliderComponent and ties it to the hovered slot. It only acts while
 * item_slider_enabled is set and the open screen is a class_465 that is neither class_481 nor
 * class_490. updateForSlot places the slider 8 px right of the given tooltip point and
 * SLIDER_TOP_PADDING above it. Holding the configured lock key over a slot with four or more items
 * freezes the slot, the stack, the tooltip lines and the position, so the slider stays put while
 * the pointer moves onto it. On release the slider's callback, onSliderConfirm, reads the value,
 * releases the lock and hands syncId, slot and count to ItemSliderClickSimulator. tick and
 * updateForSlot drop the lock once the key is up.
 */
package com.example.feature.itemslider;

import com.example.config.PplMiniConfig;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_481;
import net.minecraft.class_490;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Slider manager + tooltip lock.
 */
@Environment(EnvType.CLIENT)
public class ItemSliderManager {
    /**
     * Built eagerly, so the constructor runs when the class is first loaded.
     */
    private static final ItemSliderManager instance = new ItemSliderManager();

    private final ItemSliderComponent slider;
    private final class_310 client;

    /**
     * Slot from the last unlocked updateForSlot; onSliderConfirm uses it only when no lock is
     * held.
     */
    private @Nullable class_1735 currentSlot;

    private boolean isTooltipLocked = false;
    private @Nullable class_1735 lockedSlot = null;
    private class_1799 lockedStack = class_1799.field_8037;
    private class_2561 lockedItemName = null;
    private List<class_2561> lockedTooltipLines = null;
    private int tooltipX = 0;
    private int tooltipY = 0;

    /**
     * Position captured when the lock was taken. Every locked updateForSlot and
     * renderCustomTooltip reuse it instead of the coordinates passed in.
     */
    private int fixedTooltipX = 0;
    private int fixedTooltipY = 0;

    /**
     * Copies kept so the confirm handler still has the slot and value after releaseLock has reset
     * the slider.
     */
    private int savedSlotId = -1;
    private int savedSyncId = -1;
    private int savedTargetCount = 0;

    private static final int TOOLTIP_OFFSET_X = 9;
    private static final int TOOLTIP_OFFSET_Y = -7;

    private static final int SLIDER_WIDTH = ItemSliderComponent.DEFAULT_SLIDER_WIDTH;
    private static final int SLIDER_HEIGHT = ItemSliderComponent.SLIDER_HEIGHT;
    private static final int SLIDER_TOP_PADDING = 28;

    private ItemSliderManager() {
        this.client = class_310.method_1551();
        this.slider = new ItemSliderComponent(0, 0, SLIDER_WIDTH);
        this.slider.setOnConfirmCallback(this::onSliderConfirm);
    }

    public static ItemSliderManager getInstance() {
        return instance;
    }

    private boolean isLockKeyPressed() {
        long windowHandle = client.method_22683().method_4490();
        // Maps the configured lock key to a GLFW key code and polls it on the window handle
        // through class_3675.method_15987.
        int keyCode = switch (PplMiniConfig.item_slider_lock_key) {
            case LEFT_SHIFT -> GLFW.GLFW_KEY_LEFT_SHIFT;
            case RIGHT_SHIFT -> GLFW.GLFW_KEY_RIGHT_SHIFT;
            case LEFT_CONTROL -> GLFW.GLFW_KEY_LEFT_CONTROL;
            case RIGHT_CONTROL -> GLFW.GLFW_KEY_RIGHT_CONTROL;
            case LEFT_ALT -> GLFW.GLFW_KEY_LEFT_ALT;
            case RIGHT_ALT -> GLFW.GLFW_KEY_RIGHT_ALT;
            case SPACE -> GLFW.GLFW_KEY_SPACE;
        };
        return class_3675.method_15987(windowHandle, keyCode);
    }

    private boolean isCreativeInventoryOpen() {
        return client.field_1755 instanceof class_481;
    }

    private boolean isPlayerInventoryOpen() {
        return client.field_1755 instanceof class_490;
    }

    private boolean isContainerScreenOpen() {
        if (!(client.field_1755 instanceof class_465<?>)) {
            return false;
        }
        // Any other class_465 screen counts as a container screen here.
        return !isCreativeInventoryOpen() && !isPlayerInventoryOpen();
    }

    /**
     * Leaving such a screen clears everything, and letting go of the key unlocks even on frames
     * when updateForSlot is not called.
     */
    public void tick() {
        if (!isContainerScreenOpen()) {
            reset();
            return;
        }

        if (isTooltipLocked && !isLockKeyPressed()) {
            releaseLock();
        }
    }

    private void releaseLock() {
        isTooltipLocked = false;
        lockedSlot = null;
        lockedStack = class_1799.field_8037;
        lockedItemName = null;
        lockedTooltipLines = null;
        fixedTooltipX = 0;
        fixedTooltipY = 0;
        slider.reset();
    }

    private void clearSavedData() {
        savedSlotId = -1;
        savedSyncId = -1;
        savedTargetCount = 0;
    }

    public void updateForSlot(@Nullable class_1735 slot, int tooltipX, int tooltipY) {
        if (!PplMiniConfig.item_slider_enabled) {
            return;
        }

        if (!isContainerScreenOpen()) {
            reset();
            return;
        }

        boolean lockKeyPressed = isLockKeyPressed();

        // Unlocking first means the same call can go on down the unlocked path for the slot now
        // under the pointer.
        if (!lockKeyPressed && isTooltipLocked) {
            releaseLock();
        }

        // Locking needs the key held, no lock already set and a slot whose stack passes
        // shouldShowForStack. The slider is built once here with value 0.
        if (lockKeyPressed && !isTooltipLocked && slot != null) {
            class_1799 stack = slot.method_7677();

            if (ItemSliderComponent.shouldShowForStack(stack)) {
                isTooltipLocked = true;
                lockedSlot = slot;
                lockedStack = stack;
                lockedItemName = stack.method_7964();
                lockedTooltipLines = getTooltipLines(stack);
                fixedTooltipX = tooltipX;
                fixedTooltipY = tooltipY;

                int sliderX = tooltipX + 8;
                int sliderY = tooltipY - SLIDER_TOP_PADDING;
                slider.setPosition(sliderX, sliderY);
                slider.updateForStack(stack, slot.field_7874);
                return;
            }
        }

        // While locked, the passed slot and coordinates are ignored. The slider only goes back to
        // the frozen spot with hover cleared, so a dragged value survives.
        if (isTooltipLocked && lockedSlot != null) {
            int sliderX = fixedTooltipX + 8;
            int sliderY = fixedTooltipY - SLIDER_TOP_PADDING;
            slider.setPosition(sliderX, sliderY);
            slider.updatePositionOnly();
            return;
        }

        // Unlocked, each call follows the hovered slot and rebuilds the slider through
        // updateForStack, which sets the value to 0.
        this.currentSlot = slot;

        if (slot == null) {
            slider.reset();
            return;
        }

        class_1799 stack = slot.method_7677();

        if (!ItemSliderComponent.shouldShowForStack(stack)) {
            slider.reset();
            return;
        }

        int sliderX = tooltipX + 8;
        int sliderY = tooltipY - SLIDER_TOP_PADDING;
        slider.setPosition(sliderX, sliderY);
        slider.updateForStack(stack, slot.field_7874);
    }

    /**
     * If method_25408 throws, the tooltip falls back to a single line holding method_7964.
     */
    private List<class_2561> getTooltipLines(class_1799 stack) {
        try {
            return class_437.method_25408(client, stack);
        } catch (Exception e) {
            return List.of(stack.method_7964());
        }
    }

    private int getTooltipHeight(List<class_2561> lines) {
        if (lines == null || lines.isEmpty()) {
            return 0;
        }
        return lines.size() * client.field_1772.field_2000 + 8;
    }

    public boolean render(class_332 drawContext, int mouseX, int mouseY, float delta) {
        if (!PplMiniConfig.item_slider_enabled) {
            return false;
        }

        if (!isContainerScreenOpen()) {
            return false;
        }

        // An empty current stack means reset left the slider unprepared, so there is nothing to
        // draw.
        if (slider.getCurrentStack().method_7960()) {
            return false;
        }

        // Returns true only when the captured tooltip was drawn; the unlocked path draws just the
        // slider and returns false.
        if (isTooltipLocked && lockedStack != null) {
            renderCustomTooltip(drawContext, mouseX, mouseY);
            slider.render(drawContext, mouseX, mouseY, delta);
            return true;
        }

        slider.render(drawContext, mouseX, mouseY, delta);
        return false;
    }

    private void renderCustomTooltip(class_332 drawContext, int mouseX, int mouseY) {
        if (lockedTooltipLines == null || lockedTooltipLines.isEmpty()) {
            return;
        }

        class_327 textRenderer = client.field_1772;
        // Drawn at the frozen point, not at the pointer, so it stays beside the slider.
        drawContext.method_51434(textRenderer, lockedTooltipLines, fixedTooltipX, fixedTooltipY);
    }

    /**
     * These three handlers share the same gates as isActive before forwarding to the slider.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!PplMiniConfig.item_slider_enabled) {
            return false;
        }

        if (slider.getCurrentStack().method_7960()) {
            return false;
        }

        if (!isContainerScreenOpen()) {
            return false;
        }

        return slider.method_25402(mouseX, mouseY, button);
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (!PplMiniConfig.item_slider_enabled) {
            return false;
        }

        if (slider.getCurrentStack().method_7960()) {
            return false;
        }

        if (!isContainerScreenOpen()) {
            return false;
        }

        return slider.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (!PplMiniConfig.item_slider_enabled) {
            return false;
        }

        if (slider.getCurrentStack().method_7960()) {
            return false;
        }

        if (!isContainerScreenOpen()) {
            return false;
        }

        return slider.method_25406(mouseX, mouseY, button);
    }

    private void onSliderConfirm() {
        if (!PplMiniConfig.item_slider_enabled) {
            return;
        }

        if (!isContainerScreenOpen()) {
            return;
        }

        int targetCount = slider.getCurrentValue();

        // A locked slot wins over the slot last hovered.
        class_1735 slotToUse = isTooltipLocked ? lockedSlot : currentSlot;
        if (slotToUse == null) {
            releaseLock();
            return;
        }

        class_1703 screenHandler = client.field_1724 != null
            ? client.field_1724.field_7512
            : null;
        if (screenHandler == null) {
            releaseLock();
            return;
        }

        // Captured before releaseLock, which resets the slider's value to 0 and clears lockedSlot.
        savedSyncId = screenHandler.field_7763;
        savedSlotId = slotToUse.field_7874;
        savedTargetCount = targetCount;

        releaseLock();

        if (targetCount <= 0) {
            return;
        }

        // The slot index and its stack are checked again against the live handler;
        // simulateTakeItems repeats these checks and caps the count.
        if (savedSlotId < 0 || savedSlotId >= screenHandler.field_7761.size()) {
            return;
        }

        class_1735 slot = screenHandler.method_7611(savedSlotId);
        class_1799 stack = slot.method_7677();
        if (stack.method_7960()) {
            return;
        }

        class_1657 player = client.field_1724;
        if (player == null) {
            return;
        }

        ItemSliderClickSimulator.simulateTakeItems(savedSyncId, savedSlotId, savedTargetCount, player);
        // Cleared only after the hand-off; the early returns above leave the saved values until
        // the next reset.
        clearSavedData();
    }

    public void reset() {
        releaseLock();
        clearSavedData();
        currentSlot = null;
    }

    /**
     * True under the same conditions that let the mouse handlers forward to the slider.
     */
    public boolean isActive() {
        return PplMiniConfig.item_slider_enabled
            && isContainerScreenOpen()
            && !slider.getCurrentStack().method_7960();
    }

    public boolean isTooltipLocked() {
        return isTooltipLocked;
    }
}
