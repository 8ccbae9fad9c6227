/*
 * Overrides the int returned by class_315's method_38521 with SmoothConnectionManager's effective
 * render distance while the manager reports active. When the manager is inactive, the original
 * value passes through.
 */
package com.example.mixin.client;

import com.example.feature.smoothconnection.SmoothConnectionManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_315.class)
public abstract class GameOptionsMixin {
    @Inject(method = "method_38521", at = @At("RETURN"), cancellable = true, remap = false)
    private void pplmini$modifyViewDistance(CallbackInfoReturnable<Integer> cir) {
        // The check runs on every call and no state is kept here, so the override stops as soon as
        // the manager goes inactive.
        if (SmoothConnectionManager.isActive()) {
            int effectiveDistance = SmoothConnectionManager.getEffectiveRenderDistance();
            cir.setReturnValue(effectiveDistance);
        }
    }
}
