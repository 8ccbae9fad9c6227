/*
 * Changes the value that method_4055 gets from class_310.method_1560. With the own-nametag option
 * on, null is substituted, so method_4055 works with null in place of that entity. With the option
 * off, the original value passes through.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin {
    @ModifyExpressionValue(method = "method_4055(Lnet/minecraft/class_1309;D)Z", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1560()Lnet/minecraft/class_1297;"))
    private class_1297 pplmini_showOwnNametag(class_1297 original) {
        if (!PplMiniConfig.showOwnNametagEnabled()) {
            return original;
        }
        return null;
    }
}
