/*
 * Cancels class_702.method_3046 at HEAD whenever disableBlockBreakParticles is on, so the method
 * body is skipped for that position and state; otherwise the method runs unchanged.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_702.class)
public abstract class ParticleManagerMixin {
    @Inject(method = "method_3046", at = @At("HEAD"), cancellable = true)
    private void onAddBlockBreakParticles(class_2338 pos, class_2680 state, CallbackInfo ci) {
        if (PplMiniConfig.disableBlockBreakParticles()) {
            ci.cancel();
        }
    }
}
