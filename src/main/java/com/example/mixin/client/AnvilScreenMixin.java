package com.example.mixin.client;

import com.example.config.PplMiniConfig;
import com.example.util.AnvilSlotSwapAssistant;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1706;
import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to detect clicks on the "+" button in anvil screen
 */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class AnvilScreenMixin {
    
    @Shadow
    protected int field_2776;
    
    @Shadow
    protected int field_2800;
    
    /**
     * Intercepts mouse clicks on the anvil "+" button
     */
    @Inject(method = "method_25402(DDI)Z", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // This applies to every class_465 screen, so the handler type check below limits it to
        // class_1706 menus.
        class_465<?> screen = (class_465<?>) (Object) this;
        
        if (!(screen.method_17577() instanceof class_1706)) {
            return;
        }
        
        if (!PplMiniConfig.anvilSwapEnabled()) {
            return;
        }
        
        if (button != 0) { // Only handle left click
            return;
        }
        
        class_1706 handler = (class_1706) screen.method_17577();
        if (handler == null) {
            return;
        }
        
        // Get slot 0 and slot 1 coordinates
        class_1735 slot0 = handler.method_7611(0);
        class_1735 slot1 = handler.method_7611(1);
        if (slot0 == null || slot1 == null) {
            return;
        }
        
        // Slot positions are relative to the field_2776/field_2800 origin, so adding them gives
        // screen coordinates.
        int slot0X = field_2776 + slot0.field_7873;
        int slot0Y = field_2800 + slot0.field_7872;
        int slot1X = field_2776 + slot1.field_7873;
        
        // Calculate "+" button area (between slot 0 and slot 1)
        int plusButtonX = slot0X + 18;
        int plusButtonY = slot0Y;
        int plusButtonWidth = slot1X - plusButtonX - 2;
        int plusButtonHeight = 16;
        
        // Check if click is on the "+" button area
        if (mouseX >= plusButtonX && mouseX < plusButtonX + plusButtonWidth &&
            mouseY >= plusButtonY && mouseY < plusButtonY + plusButtonHeight) {
            
            // Check if something is in slot 0 and slot 1
            boolean slot0HasItem = !slot0.method_7677().method_7960();
            // Both flags are read before any swap click is queued, so they reflect the slots at
            // click time.
            boolean slot1HasItem = !slot1.method_7677().method_7960();
            
            // Queue the swap clicks
            AnvilSlotSwapAssistant.queueSwapClicks(handler.field_7763, slot0HasItem, slot1HasItem);
            
            // Cancel the default click handling
            cir.setReturnValue(true);
            // Returning true marks the click handled, so the screen's own click logic never sees
            // it.
            cir.cancel();
        }
    }
}
