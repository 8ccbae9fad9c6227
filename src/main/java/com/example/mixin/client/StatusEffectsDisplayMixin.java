/*
 * Extends the text returned by class_485.method_38933 with the effect's maximum level when the
 * maxLevelInfoEnabled option is on. The maximum comes from MaxLevelUtils.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;
import com.example.util.MaxLevelUtils;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1293;
import net.minecraft.class_2561;
import net.minecraft.class_485;
import net.minecraft.class_5244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_485.class)
public class StatusEffectsDisplayMixin {

	// Appends the max level to the status effect description
	@Inject(method = "method_38933", at = @At("TAIL"))
	private void pplmini_overrideGetStatusEffectDescription(class_1293 statusEffect, CallbackInfoReturnable<class_2561> cir) {
		if (!PplMiniConfig.maxLevelInfoEnabled()) {
			return;
		}
		int maxAmplifier = MaxLevelUtils.getMaxAmplifierForEffect(statusEffect);
		// Runs for any amplifier other than the maximum, including one above it. A maximum of 0 or
		// less adds nothing. The level keys use amplifier + 1, so for amplifier 0 the code adds
		// the "enchantment.level.1" key itself. Example: amplifier 0 with a maximum of 2 appends
		// field_41874, level.1, field_41874, "/", field_41874 and the "enchantment.level.3" key.
		if (maxAmplifier > 0 && statusEffect.method_5578() != maxAmplifier) {
			List<class_2561> siblings = cir.getReturnValue().method_10855();
			if (statusEffect.method_5578() == 0) {
				siblings.add(class_5244.field_41874);
				siblings.add(class_2561.method_43471("enchantment.level.1"));
			}
			siblings.add(class_5244.field_41874);
			siblings.add(class_2561.method_43470("/"));
			siblings.add(class_5244.field_41874);
			siblings.add(class_2561.method_43471("enchantment.level." + (maxAmplifier + 1)));
		}
	}
}
