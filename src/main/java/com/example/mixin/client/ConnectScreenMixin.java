/*
 * Starts ConnectionTimeTracker at the head of the connect screen's connect method, before any of
 * that method's own work runs, so timing begins with each connection attempt.
 */
package com.example.mixin.client;

import com.example.feature.connectiontime.ConnectionTimeTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_9112;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_412.class)
public abstract class ConnectScreenMixin {

    @Inject(
        method = "method_2130(Lnet/minecraft/class_310;Lnet/minecraft/class_639;Lnet/minecraft/class_642;Lnet/minecraft/class_9112;)V",
        at = @At("HEAD")
    )
    private void onConnect(class_310 client, class_639 address, class_642 info, class_9112 cookieStorage, CallbackInfo ci) {
        // Runs once per call of the connect method; none of the arguments are used.
        ConnectionTimeTracker.startTracking();
    }
}
