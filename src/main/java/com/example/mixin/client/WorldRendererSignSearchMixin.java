/*
 * After method_22710 returns, draws up to three overlays into the world view: highlights for signs
 * held by SignSearchManager, highlights for item frames held by ItemFrameSearchManager, and the
 * GoWaypointRenderer waypoint. The client and its field_1687 must both be non-null, otherwise
 * nothing is drawn. Each renderer receives its own class_4587 seeded with positionMatrix, so
 * transformations one pushes cannot shift the next; the camera is passed through unchanged.
 */
package com.example.mixin.client;

import com.example.feature.go.GoWaypointRenderer;
import com.example.feature.itemframesearch.ItemFrameHighlightRenderer;
import com.example.feature.itemframesearch.ItemFrameSearchManager;
import com.example.feature.signsearch.SignHighlightRenderer;
import com.example.feature.signsearch.SignSearchManager;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1533;
import net.minecraft.class_2625;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_761;
import net.minecraft.class_9779;
import net.minecraft.class_9922;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin для рендеринга подсветки найденных табличек и рамок с предметами.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class WorldRendererSignSearchMixin {
    
    /**
     * Рендерит подсветку найденных табличек, рамок с предметами и путевой точки.
    */
    @Inject(
        method = "method_22710(Lnet/minecraft/class_9922;Lnet/minecraft/class_9779;ZLnet/minecraft/class_4184;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;Lcom/mojang/blaze3d/buffers/GpuBufferSlice;Lorg/joml/Vector4f;Z)V",
        at = @At("RETURN")
    )
    private void pplmini_renderSignHighlights(class_9922 allocator, class_9779 tickCounter,
                                       boolean renderBlockOutline, class_4184 camera,
                                       Matrix4f positionMatrix, Matrix4f projectionMatrix,
                                       GpuBufferSlice fog, Vector4f fogColor,
                                       boolean renderSky, CallbackInfo ci) {
        // Получаем клиент через статический доступ
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1687 == null) {
            return;
        }
        
        // Рендерим таблички
        SignSearchManager manager = SignSearchManager.getInstance();
        // Both checks must pass, hasResults and a non-empty list, so results flagged with an empty
        // list draw nothing.
        if (manager.hasResults()) {
            List<class_2625> foundSigns = manager.getFoundSigns();
            if (!foundSigns.isEmpty()) {
                // A fresh stack per overlay, created only when there is something to draw.
                class_4587 matrixStack = new class_4587();
                // Seeds the new stack with positionMatrix from the world render call.
                matrixStack.method_34425(positionMatrix);
                SignHighlightRenderer.renderHighlights(matrixStack, camera, foundSigns);
            }
        }
        
        // Рендерим рамки с предметами
        ItemFrameSearchManager itemFrameManager = ItemFrameSearchManager.getInstance();
        if (itemFrameManager.hasResults()) {
            List<class_1533> foundItemFrames = itemFrameManager.getFoundItemFrames();
            if (!foundItemFrames.isEmpty()) {
                // Same pattern as the signs: a separate stack, seeded with the same
                // positionMatrix.
                class_4587 matrixStack = new class_4587();
                matrixStack.method_34425(positionMatrix);
                ItemFrameHighlightRenderer.renderHighlights(matrixStack, camera, foundItemFrames);
            }
        }
        
        // Рендерим путевую точку
        class_4587 waypointMatrixStack = new class_4587();
        waypointMatrixStack.method_34425(positionMatrix);
        // Unlike the two searches, there is no result check here; the waypoint renderer is called
        // on every render that passes the client check.
        GoWaypointRenderer.render(waypointMatrixStack, camera);
    }
}
