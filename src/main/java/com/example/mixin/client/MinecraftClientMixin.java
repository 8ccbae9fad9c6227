/*
 * Brackets class_310.method_1521 with ResourceReloadTracker calls: startTracking at HEAD and
 * finishTracking with the client at RETURN. Separately, it notifies SmoothConnectionManager
 * whenever method_1507 is given a class_446 screen.
 */
package com.example.mixin.client;

import com.example.feature.smoothconnection.SmoothConnectionManager;
import com.example.feature.tracktexturereload.ResourceReloadTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_446;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class MinecraftClientMixin {

    @Inject(method = "method_1521", at = @At("HEAD"))
    private void pplmini_onReloadResourcesStart(CallbackInfoReturnable<?> cir) {
        ResourceReloadTracker.startTracking();
    }

    /**
     * RETURN runs at each return point of method_1521, and the mixin's this is the client, so it
     * is cast for finishTracking.
     */
    @Inject(method = "method_1521", at = @At("RETURN"))
    private void pplmini_onReloadResourcesEnd(CallbackInfoReturnable<?> cir) {
        class_310 client = (class_310) (Object) this;
        ResourceReloadTracker.finishTracking(client);
    }

    // Notify smooth connection when the video options screen is opened
    @Inject(method = "method_1507", at = @At("HEAD"))
    private void pplmini$onScreenSet(class_437 screen, CallbackInfo ci) {
        // Runs at HEAD, before the screen is set; any other screen, including null, fails the
        // instanceof test and is ignored.
        if (screen instanceof class_446) {
            SmoothConnectionManager.onVideoOptionsScreenOpened();
        }
    }
}
