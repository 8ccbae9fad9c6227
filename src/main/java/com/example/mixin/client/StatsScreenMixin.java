/*
 * Acts only when the class_437 instance is a class_447, and coordinates with RoomPlaytimeSync
 * while it waits for stats data. During the wait, method_25394 is cancelled. Pressing Escape or
 * removing the screen triggers RoomPlaytimeSync.onStatsScreenClosing.
 */
package com.example.mixin.client;

import com.example.feature.servertime.RoomPlaytimeSync;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_447;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public class StatsScreenMixin {

	@Inject(method = "method_25394", at = @At("HEAD"), cancellable = true)
	private void hideStatsScreenRender(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		// The mixin targets class_437, so every screen reaches this injection. The instanceof
		// check limits the effect to class_447.
		if (!((Object) this instanceof class_447)) {
			return;
		}

		// Cancelling at HEAD skips the whole method_25394 body for as long as the wait lasts.
		if (RoomPlaytimeSync.isWaitingForStatsData()) {
			ci.cancel();
		}
	}

	@Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
	private void handleEscKeyPress(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
		if (!((Object) this instanceof class_447)) {
			return;
		}

		// The key press is not cancelled, so the original key handling still runs after the
		// callback.
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			class_310 client = class_310.method_1551();
			if (RoomPlaytimeSync.isWaitingForStatsData()) {
				if (client != null) {
					RoomPlaytimeSync.onStatsScreenClosing(client);
				}
			}
		}
	}

	@Inject(method = "method_25432", at = @At("HEAD"))
	private void handleScreenRemoved(CallbackInfo ci) {
		if (!((Object) this instanceof class_447)) {
			return;
		}

		class_310 client = class_310.method_1551();
		// This covers removal by any route other than Escape, provided the wait is still active at
		// that point.
		if (RoomPlaytimeSync.isWaitingForStatsData() && client != null) {
			RoomPlaytimeSync.onStatsScreenClosing(client);
		}
	}
}
