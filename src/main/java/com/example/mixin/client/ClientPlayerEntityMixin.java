/*
 * Blocks the client player's sign-editing screen when the sign GUI option is off, by cancelling
 * the open method at its start; with the option on, the method runs unchanged.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2625;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public abstract class ClientPlayerEntityMixin {

    @Inject(method = "method_7311(Lnet/minecraft/class_2625;Z)V", at = @At("HEAD"), cancellable = true)
    private void onOpenEditSignScreen(class_2625 sign, boolean front, CallbackInfo info) {
        // Read on each call, so changing the option applies to the next sign opened.
        if (!PplMiniConfig.signGuiEnabled()) {
            info.cancel();
        }
    }
}
