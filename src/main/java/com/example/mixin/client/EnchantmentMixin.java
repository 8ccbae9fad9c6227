/*
 * Appends the enchantment's maximum level to its displayed name while the max-level option is on.
 * The name becomes the original name, then " / ", then the translated "enchantment.level.<max>"
 * text, styled with field_1063 formatting.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1887;
import net.minecraft.class_2561;
import net.minecraft.class_2564;
import net.minecraft.class_2583;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1887.class)
public abstract class EnchantmentMixin {

    @Inject(method = "method_8179", at = @At("TAIL"), cancellable = true)
    private static void pplmini_overrideGetName(class_6880<class_1887> enchantment, int level, CallbackInfoReturnable<class_2561> cir) {
        if (!PplMiniConfig.maxLevelInfoEnabled()) return;

        class_1887 ench = enchantment.comp_349();
        int maxLevel = ench.method_8183();

        // Skipped for single-level enchantments and when the level already equals the maximum.
        // Example: max 5, level 3 gives the name plus " / " and "enchantment.level.5".
        if (maxLevel == 1 || maxLevel == level) return;

        var appendix = class_2561.method_43470(" / ")
            .method_10852(class_2561.method_43471("enchantment.level." + maxLevel));
        // The style applies only to the appendix, so the original name keeps its own style.
        class_2564.method_10889(appendix, class_2583.field_24360.method_10977(class_124.field_1063));

        // Built on the name the original method returned; this runs at TAIL, after that name is
        // set.
        class_2561 customName = cir.getReturnValue().method_27661().method_10852(appendix);

        cir.setReturnValue(customName);
    }
}
