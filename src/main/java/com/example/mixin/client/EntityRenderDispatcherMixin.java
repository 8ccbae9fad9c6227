/*
 * Skips rendering of chosen entities by forcing the should-render check to return false. While
 * disableExperienceRenderAndSound is on, this hits class_1303 entities. While
 * disableMobDeathAnimation is on, it hits living entities with health at or below zero.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_4604;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_898.class)
public abstract class EntityRenderDispatcherMixin {

    @Inject(method = "method_3950", at = @At("HEAD"), cancellable = true)
    private void onShouldRender(class_1297 entity, class_4604 frustum, double camX, double camY, double camZ, CallbackInfoReturnable<Boolean> cir) {
        // Checked first; entities matching neither case keep the original result.
        if (PplMiniConfig.disableExperienceRenderAndSound() && entity instanceof class_1303) {
            cir.setReturnValue(false);
            return;
        }

        // Health of zero or less is treated as dying, so the entity stops being drawn at once
        // instead of showing its death animation.
        if (PplMiniConfig.disableMobDeathAnimation()
            && entity instanceof class_1309 livingEntity
            && livingEntity.method_6032() <= 0.0F) {
            cir.setReturnValue(false);
        }
    }
}
