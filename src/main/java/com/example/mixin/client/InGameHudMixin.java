/*
 * Draws extra overlays after class_329's method_1753 and method_1759 finish, and changes one
 * argument of a call inside method_55798. A HEAD hook on method_1753 passes field_2018 and
 * field_2041 to VanillaActionBarTracker before the body runs. Every TAIL hook returns early unless
 * field_1724 is non-null, field_1755 is null and the GameOptionsAccessor view of field_1690
 * reports pplmini$getHudHidden as false. Some hooks also check a PplMiniConfig switch. Each hook
 * reads the shadowed field_2035 rather than fetching the client itself.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;
import com.example.feature.actionbar.ActionBarInfoManager;
import com.example.feature.actionbar.PepoHUIManager;
import com.example.feature.actionbar.VanillaActionBarTracker;
import com.example.feature.hitboxdisplay.HitboxDisplay;
import com.example.feature.hotbarkeybinds.HotbarKeybindRenderer;
import com.example.feature.nametaghider.NametagHiderActionBarTracker;
import com.example.feature.nametaghider.NametagHiderManager;
import com.example.feature.playerping.PlayerPingDisplay;
import com.example.feature.signalloss.SignalLossManager;
import com.example.feature.silktouch.SilkTouchWarning;
import com.example.util.ServerUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class InGameHudMixin {
    /**
     * Shadowed from the target and passed to the feature renderers; it also supplies field_1724,
     * field_1755, field_1690 and field_1772 for the checks and text measuring below.
     */
    @Shadow @Final private class_310 field_2035;
    /**
     * field_2018 and field_2041 are only read, in the HEAD hook, and forwarded unchanged to the
     * tracker.
     */
    @Shadow private class_2561 field_2018;
    @Shadow private int field_2041;

    // Track vanilla action bar messages for adaptive positioning
    @Inject(method = "method_1753", at = @At("HEAD"))
    private void trackVanillaActionBar(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // Tracking runs only when adaptive positioning is on, and because it runs at HEAD the
        // tracker receives the fields before the body of method_1753 runs.
        if (PplMiniConfig.actionBarInfoAdaptivePositioningEnabled()) {
            VanillaActionBarTracker tracker = VanillaActionBarTracker.getInstance();
            tracker.updateOverlayMessage(field_2018, field_2041);
        }
    }

    @Inject(method = "method_1753", at = @At("TAIL"))
    private void renderActionBarInfo(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // Stops when the feature is off or field_1724 is null, so ActionBarInfoManager is never
        // handed a client without it.
        if (!PplMiniConfig.actionBarInfoEnabled() || field_2035.field_1724 == null) return;

        // Setting the ignore option skips the server check, so the info can draw on any server.
        if (!PplMiniConfig.actionBarInfoIgnorePepelandCheck() && !ServerUtils.isClientOnPepeland(field_2035)) {
            return;
        }

        if (field_2035.field_1755 != null) {
            return;
        }
        // The cast relies on GameOptionsAccessor being applied to field_1690's class, and
        // field_1690 is null-checked first so the cast never sees null.
        if (field_2035.field_1690 != null && ((GameOptionsAccessor) field_2035.field_1690).pplmini$getHudHidden()) {
            return;
        }

        // Don't render if notification is active
        PepoHUIManager pepoHUI = PepoHUIManager.getInstance();
        // The info yields while PepoHUIManager reports an active notification, which
        // renderMentionNotification draws in its own hook.
        if (pepoHUI.isNotificationActive()) {
            return;
        }

        ActionBarInfoManager.getInstance().render(context, field_2035);
    }

    @Inject(method = "method_1753", at = @At("TAIL"))
    private void renderMentionNotification(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        if (!PplMiniConfig.pepohuiEnabled()) return;
        if (field_2035.field_1724 == null) return;

        if (field_2035.field_1755 != null) {
            return;
        }
        if (field_2035.field_1690 != null && ((GameOptionsAccessor) field_2035.field_1690).pplmini$getHudHidden()) {
            return;
        }

        PepoHUIManager.getInstance().render(context, field_2035);
    }

    @Inject(method = "method_1753", at = @At("TAIL"))
    private void renderSilkTouchWarning(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        if (!PplMiniConfig.silkTouchWarningEnabled() || field_2035.field_1724 == null) return;

        if (field_2035.field_1755 != null) {
            return;
        }
        if (field_2035.field_1690 != null && ((GameOptionsAccessor) field_2035.field_1690).pplmini$getHudHidden()) {
            return;
        }

        // Nothing is drawn unless SilkTouchWarning reports the warning should show.
        if (SilkTouchWarning.shouldShowWarning()) {
            int screenWidth = context.method_51421();
            int screenHeight = context.method_51443();

            int x = screenWidth / 2;
            // y sits 20 below the vertical centre; for a height of 270 that is 135 + 20 = 155.
            int y = screenHeight / 2 + 20;

            int textWidth = field_2035.field_1772.method_27525(SilkTouchWarning.getWarningText());
            // Centres the text horizontally: with a width of 480 and a text width of 100, x = (480
            // - 100) / 2 = 190.
            x = (screenWidth - textWidth) / 2;

            context.method_51439(field_2035.field_1772,
                    SilkTouchWarning.getWarningText(), x, y, -1, true);
        }
    }

    @Inject(method = "method_1753", at = @At("TAIL"))
    private void renderSignalLoss(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // This hook has no config switch and is the only one that forwards tickCounter.
        if (field_2035.field_1724 == null) return;

        if (field_2035.field_1755 != null) {
            return;
        }
        if (field_2035.field_1690 != null && ((GameOptionsAccessor) field_2035.field_1690).pplmini$getHudHidden()) {
            return;
        }

        SignalLossManager.update(context, tickCounter);
    }

    /**
     * Hooks method_1759 instead of method_1753, so these labels are drawn when that method
     * finishes.
     */
    @Inject(method = "method_1759", at = @At("TAIL"))
    private void renderHotbarKeybinds(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        if (field_2035.field_1724 == null) return;

        if (field_2035.field_1755 != null) {
            return;
        }
        if (field_2035.field_1690 != null && ((GameOptionsAccessor) field_2035.field_1690).pplmini$getHudHidden()) {
            return;
        }

        HotbarKeybindRenderer.render(context);
    }

    @Inject(method = "method_1753", at = @At("TAIL"))
    private void renderPlayerPingDisplay(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        if (field_2035.field_1724 == null) return;

        if (field_2035.field_1755 != null) {
            return;
        }
        if (field_2035.field_1690 != null && ((GameOptionsAccessor) field_2035.field_1690).pplmini$getHudHidden()) {
            return;
        }

        PlayerPingDisplay.render(context, field_2035);
    }

    @Inject(method = "method_1753", at = @At("TAIL"))
    private void renderHitboxDisplay(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        if (field_2035.field_1724 == null) return;

        if (field_2035.field_1755 != null) {
            return;
        }
        if (field_2035.field_1690 != null && ((GameOptionsAccessor) field_2035.field_1690).pplmini$getHudHidden()) {
            return;
        }

        HitboxDisplay.render(context, field_2035);
    }

    /**
     * Unlike the other hooks, every early exit here also calls updateDisplayState(false), so the
     * tracker is cleared on any call that draws nothing.
     */
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void renderNametagHiderActionBar(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        if (field_2035.field_1724 == null) {
            NametagHiderActionBarTracker.getInstance().updateDisplayState(false);
            return;
        }

        if (field_2035.field_1755 != null) {
            NametagHiderActionBarTracker.getInstance().updateDisplayState(false);
            return;
        }
        if (field_2035.field_1690 != null && ((GameOptionsAccessor) field_2035.field_1690).pplmini$getHudHidden()) {
            NametagHiderActionBarTracker.getInstance().updateDisplayState(false);
            return;
        }

        // A null name from NametagHiderManager means there is nothing to show this call.
        class_2561 visiblePlayerName = NametagHiderManager.getInstance().getTargetedPlayerName(field_2035);

        if (visiblePlayerName == null) {
            NametagHiderActionBarTracker.getInstance().updateDisplayState(false);
            return;
        }

        // State is set to true before drawing, so the tracker matches what this call draws.
        NametagHiderActionBarTracker.getInstance().updateDisplayState(true);

        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        // The name sits a fixed 68 above the bottom edge, so a height of 270 gives y = 202, and x
        // centres it the same way as the silk touch warning.
        int y = screenHeight - 68;
        int textWidth = field_2035.field_1772.method_27525(visiblePlayerName);
        int x = (screenWidth - textWidth) / 2;
        context.method_51439(field_2035.field_1772, visiblePlayerName, x, y, -1, true);
    }

    /**
     * Alters the arguments of the first method_31977 call inside method_55798; index 2 is the
     * float argument in the target descriptor.
     */
    @ModifyArgs(method = "method_55798", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_329;method_31977(Lnet/minecraft/class_332;Lnet/minecraft/class_2960;F)V", ordinal = 0))
    private void onRenderPumpkinOverlay(Args args) {
        if (PplMiniConfig.disablePumpkinOverlay()) {
            // That float becomes 0 only while disablePumpkinOverlay is on; otherwise the arguments
            // pass through unchanged.
            args.set(2, 0f);
        }
    }
}
