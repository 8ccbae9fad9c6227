/*
 * Plays a configured sound when a class_1657 enters method_7324 while its method_6047 stack
 * differs from the one stored at the end of the previous method_5773 tick. onTick and onAttack
 * share prevMainHandStack, so the comparison is always against the last completed tick. The sound
 * plays only for the entity whose method_5667 equals that of the local field_1724.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin extends class_1309 {
    protected PlayerEntityMixin(class_1299<? extends class_1309> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Unique
    private class_1799 prevMainHandStack = class_1799.field_8037;

    @Inject(at = @At("TAIL"), method = "method_5773")
    private void onTick(CallbackInfo info) {
        this.prevMainHandStack = this.method_6047().method_7972();
    }

    @Inject(at = @At("HEAD"), method = "method_7324")
    private void onAttack(class_1297 target, CallbackInfo info) {
        if (!PplMiniConfig.attributeSwapNotificationEnabled()) return;
        // A failed method_7973 comparison means the held stack differs from the one stored at the
        // last tick.
        if (!class_1799.method_7973(this.prevMainHandStack, this.method_6047())) {
            var self = (class_1657) (Object) this;
            var client = class_310.method_1551();
            // This runs for every player entity, so the method_5667 comparison limits the sound to
            // the local player.
            if (client.field_1724 == null || !self.method_5667().equals(client.field_1724.method_5667())) return;

            String soundId = PplMiniConfig.attributeSwapNotificationSound();
            // A null or empty id plays nothing, and so does a null registry lookup result.
            if (soundId != null && !soundId.isEmpty()) {
                class_3414 soundEvent = class_7923.field_41172.method_63535(class_2960.method_12829(soundId));
                if (soundEvent != null) {
                    // Volume and pitch are read from config each time the sound plays.
                    client.field_1724.method_17356(soundEvent, class_3419.field_15250, PplMiniConfig.attributeSwapNotificationVolume(), PplMiniConfig.attributeSwapNotificationPitch());
                }
            }
        }
    }
}
