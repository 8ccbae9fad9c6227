/*
 * Hooks class_465 so ItemSliderManager can follow the hovered slot, draw its slider after the
 * screen renders, and see mouse input before the screen does. Every hook first checks
 * PplMiniConfig.item_slider_enabled and does nothing when it is off. The slot and anchor position
 * reach the manager from method_2380 and again from the tail of method_25394. The tail hook then
 * ticks the manager and renders it when active. Mouse hooks cancel vanilla handling only when the
 * manager consumes the event, and method_25419 resets the manager.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;
import com.example.feature.itemslider.ItemSliderManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class HandledScreenMixin {

    /**
     * Offset from the mouse to the tooltip anchor: a mouse at (100, 50) gives an anchor at (109,
     * 43).
     */
    private static final int TOOLTIP_OFFSET_X = 9;
    private static final int TOOLTIP_OFFSET_Y = -7;

    @Shadow
    protected class_1735 field_2787;

    @Shadow
    protected int field_2776;

    @Shadow
    protected int field_2800;

    @Shadow
    protected int field_2792;

    @Shadow
    protected int field_2779;

    /**
     * Holds the last anchor, written on each method_2380 call just before it is passed to the
     * manager.
     */
    private int pplmini$tooltipX = 0;
    private int pplmini$tooltipY = 0;

    @Shadow
    protected abstract class_1735 method_64240(double mouseX, double mouseY);

    @Inject(method = "method_2380", at = @At("HEAD"))
    private void pplmini$captureTooltipPosition(class_332 drawContext, int mouseX, int mouseY, CallbackInfo ci) {
        if (!PplMiniConfig.item_slider_enabled) {
            return;
        }

        pplmini$tooltipX = mouseX + TOOLTIP_OFFSET_X;
        pplmini$tooltipY = mouseY + TOOLTIP_OFFSET_Y;

        ItemSliderManager.getInstance().updateForSlot(field_2787, pplmini$tooltipX, pplmini$tooltipY);
    }

    /**
     * While the manager reports the tooltip locked, the body of method_2380 is skipped.
     */
    @Inject(method = "method_2380", at = @At("HEAD"), cancellable = true)
    private void pplmini$cancelVanillaTooltip(class_332 drawContext, int mouseX, int mouseY, CallbackInfo ci) {
        if (!PplMiniConfig.item_slider_enabled) {
            return;
        }

        if (ItemSliderManager.getInstance().isTooltipLocked()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void pplmini$renderSlider(class_332 drawContext, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!PplMiniConfig.item_slider_enabled) {
            return;
        }

        // method_64240 looks up the slot under the mouse, and when it finds none the shadowed
        // field_2787 is passed instead.
        class_1735 hoveredSlot = method_64240(mouseX, mouseY);
        if (hoveredSlot == null) {
            hoveredSlot = field_2787;
        }

        ItemSliderManager.getInstance().updateForSlot(hoveredSlot, mouseX + TOOLTIP_OFFSET_X, mouseY + TOOLTIP_OFFSET_Y);
        // tick() runs every frame, even when nothing will be drawn. isActive is read after it, so
        // this frame's update decides whether render happens.
        ItemSliderManager.getInstance().tick();

        if (!ItemSliderManager.getInstance().isActive()) {
            return;
        }

        ItemSliderManager.getInstance().render(drawContext, mouseX, mouseY, delta);
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void pplmini$onMouseClicked(double mouseX, double mouseY, int button,
            CallbackInfoReturnable<Boolean> cir) {
        if (!PplMiniConfig.item_slider_enabled) {
            return;
        }

        if (!ItemSliderManager.getInstance().isActive()) {
            return;
        }

        // Returning true and cancelling marks the click as handled and keeps the screen from
        // acting on it. A click the manager does not consume reaches vanilla unchanged.
        if (ItemSliderManager.getInstance().mouseClicked(mouseX, mouseY, button)) {
            cir.setReturnValue(true);
            cir.cancel();
        }
    }

    @Inject(method = "method_25403", at = @At("HEAD"), cancellable = true)
    private void pplmini$onMouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY,
            CallbackInfoReturnable<Boolean> cir) {
        if (!PplMiniConfig.item_slider_enabled) {
            return;
        }

        if (!ItemSliderManager.getInstance().isActive()) {
            return;
        }

        // Drags follow the same rule as clicks: vanilla is skipped only when the manager reports
        // it used the drag.
        if (ItemSliderManager.getInstance().mouseDragged(mouseX, mouseY, button, deltaX, deltaY)) {
            cir.setReturnValue(true);
            cir.cancel();
        }
    }

    @Inject(method = "method_25406", at = @At("HEAD"), cancellable = true)
    private void pplmini$onMouseReleased(double mouseX, double mouseY, int button,
            CallbackInfoReturnable<Boolean> cir) {
        if (!PplMiniConfig.item_slider_enabled) {
            return;
        }

        if (!ItemSliderManager.getInstance().isActive()) {
            return;
        }

        // Releases are forwarded only while the slider is active. An inactive slider leaves
        // release handling entirely to vanilla.
        if (ItemSliderManager.getInstance().mouseReleased(mouseX, mouseY, button)) {
            cir.setReturnValue(true);
            cir.cancel();
        }
    }

    @Inject(method = "method_25419", at = @At("HEAD"))
    private void pplmini$onClose(CallbackInfo ci) {
        if (!PplMiniConfig.item_slider_enabled) {
            return;
        }

        // The manager is a single shared instance, so resetting on close keeps slider state from
        // carrying over to the next screen.
        ItemSliderManager.getInstance().reset();
    }
}
