/*
 * Calls SmoothConnectionManager.onVideoOptionsScreenClosed at the head of method_25432 in
 * class_446, before that method's own body runs; remap = false makes Mixin use the name
 * method_25432 as written rather than look it up in the mappings.
 */
package com.example.mixin.client;

import com.example.feature.smoothconnection.SmoothConnectionManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_446;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin для обработки закрытия экрана настроек видео.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_446.class)
public abstract class VideoOptionsScreenMixin extends class_437 {
    
    /**
     * Present only to satisfy the class_437 constructor that takes a class_2561 title.
     */
    protected VideoOptionsScreenMixin(class_2561 title) {
        super(title);
    }
    
    /**
     * Отслеживает закрытие экрана настроек видео
     * и уведомляет SmoothConnectionManager.
     */
    @Inject(method = "method_25432", at = @At("HEAD"), remap = false)
    private void pplmini$onVideoOptionsScreenClosed(CallbackInfo ci) {
        SmoothConnectionManager.onVideoOptionsScreenClosed();
    }
}
