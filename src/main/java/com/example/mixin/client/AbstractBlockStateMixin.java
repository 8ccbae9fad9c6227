/*
 * Changes how states of block class_2246.field_31037 behave on the client while the
 * visible-light-blocks setting is on. Three injections run at each target method's return and
 * replace its result only for that block. The render type changes from field_11455 to field_11458.
 * The collision shape becomes class_259.method_1073(), and the outline shape becomes
 * class_259.method_1077(). With the setting off, or for any other block, all three original
 * results pass through unchanged.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_4970.class_4971.class)
public abstract class AbstractBlockStateMixin {
    /**
     * Shadowed from the target so each injection can test which block this state belongs to.
     */
    @Shadow public abstract boolean method_27852(class_2248 block);

    @Inject(method = "method_26217()Lnet/minecraft/class_2464;", at = @At("RETURN"), cancellable = true)
    private void onGetRenderType(CallbackInfoReturnable<class_2464> cir) {
        class_2464 result = cir.getReturnValue();

        // The original result is checked first, so any render type other than field_11455 is kept
        // as computed.
        if (result == class_2464.field_11455 && PplMiniConfig.visibleLightBlocksEnabled() && this.method_27852(class_2246.field_31037)) {
            cir.setReturnValue(class_2464.field_11458);
        }
    }
    
    @Inject(method = "method_26194(Lnet/minecraft/class_1922;Lnet/minecraft/class_2338;Lnet/minecraft/class_3726;)Lnet/minecraft/class_265;", at = @At("RETURN"), cancellable = true)
    private void onGetCollisionShape(class_1922 world, class_2338 pos, class_3726 context, CallbackInfoReturnable<class_265> cir) {
        // Unlike the render-type hook, this ignores the original shape and always overrides it for
        // the matching block.
        if (PplMiniConfig.visibleLightBlocksEnabled() && this.method_27852(class_2246.field_31037)) {
            cir.setReturnValue(class_259.method_1073());
        }
    }
    
    @Inject(method = "method_26172(Lnet/minecraft/class_1922;Lnet/minecraft/class_2338;Lnet/minecraft/class_3726;)Lnet/minecraft/class_265;", at = @At("RETURN"), cancellable = true)
    private void onGetOutlineShape(class_1922 world, class_2338 pos, class_3726 context, CallbackInfoReturnable<class_265> cir) {
        // Uses a different shape factory than the collision hook, so the two shapes can differ for
        // the same block.
        if (PplMiniConfig.visibleLightBlocksEnabled() && this.method_27852(class_2246.field_31037)) {
            cir.setReturnValue(class_259.method_1077());
        }
    }
}
