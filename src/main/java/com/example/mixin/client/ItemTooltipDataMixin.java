/*
 * Lets TooltipPreviewManager replace the result of class_1792.method_32346 at HEAD. Non-null data
 * from getTooltipData(stack) is returned wrapped in an Optional, and null lets the original method
 * run.
 */
package com.example.mixin.client;

import com.example.feature.tooltips.TooltipPreviewManager;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_5632;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1792.class)
public abstract class ItemTooltipDataMixin {
    @Inject(method = "method_32346", at = @At("HEAD"), cancellable = true)
    private void pplmini_injectTooltipData(class_1799 stack, CallbackInfoReturnable<Optional<class_5632>> cir) {
        class_5632 tooltipData = TooltipPreviewManager.getTooltipData(stack);
        // Only non-null data cancels the method, and the check is needed because Optional.of
        // throws on null.
        if (tooltipData != null) {
            cir.setReturnValue(Optional.of(tooltipData));
        }
    }
}
