/*
 * Replaces the results of two class_915 methods at HEAD: the boolean from method_23176 and the
 * text from method_62472. Frames listed in ItemFrameSearchManager's results come first and get
 * their stack's own name. Otherwise, with map id display on, the boolean is overridden for every
 * frame, and the text gains a map id suffix for stacks with field_49646 while
 * field_1724.method_5715() is true.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;
import com.example.feature.itemframesearch.ItemFrameSearchManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10040;
import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5617;
import net.minecraft.class_897;
import net.minecraft.class_915;
import net.minecraft.class_9209;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_915.class)
@Environment(EnvType.CLIENT)
public abstract class ItemFrameEntityRendererMixin<T extends class_1533> extends class_897<T, class_10040> {
	protected ItemFrameEntityRendererMixin(class_5617.class_5618 ctx) {
		super(ctx);
	}

	@Inject(at = @At("HEAD"), method = "method_23176", cancellable = true)
	private void onHasLabel(T itemFrameEntity, double squaredDistanceToCamera, CallbackInfoReturnable<Boolean> cir) {
		ItemFrameSearchManager searchManager = ItemFrameSearchManager.getInstance();
		// A found frame with a non-empty stack forces true when class_310.method_1498() holds; in
		// any other case it falls through to the map id rules.
		if (searchManager.hasResults() && searchManager.getFoundItemFrames().contains(itemFrameEntity)) {
			if (class_310.method_1498() && !itemFrameEntity.method_6940().method_7960()) {
				cir.setReturnValue(true);
				return;
			}
		}
		
		// With map id display off, the original method runs unchanged.
		if (!PplMiniConfig.mapIdDisplayEnabled()) return;

		class_1799 itemStack = itemFrameEntity.method_6940();
		// True needs method_1498, a non-empty stack, this frame being field_4676.field_4678, and
		// either field_49631 on the stack or field_49646 together with method_5715 on the local
		// player. Once this point is reached, the result replaces the original every time, even
		// when it is false.
		Boolean result = class_310.method_1498() && !itemStack.method_7960() &&
				field_4676.field_4678 == itemFrameEntity &&
				(itemStack.method_57826(class_9334.field_49631) || 
				 (itemStack.method_57826(class_9334.field_49646) && 
				  class_310.method_1551().field_1724 != null && 
				  class_310.method_1551().field_1724.method_5715()));
		
		cir.setReturnValue(result);
	}

	@Inject(at = @At("HEAD"), method = "method_62472", cancellable = true)
	private void onGetDisplayName(T itemFrameEntity, CallbackInfoReturnable<class_2561> cir) {
		ItemFrameSearchManager searchManager = ItemFrameSearchManager.getInstance();
		// Found frames show the stack's method_7964 name, unless the stack is empty or the name is
		// null.
		if (searchManager.hasResults() && searchManager.getFoundItemFrames().contains(itemFrameEntity)) {
			class_1799 itemStack = itemFrameEntity.method_6940();
			if (!itemStack.method_7960()) {
				class_2561 itemName = itemStack.method_7964();
				if (itemName != null) {
					cir.setReturnValue(itemName);
					return;
				}
			}
		}
		
		if (!PplMiniConfig.mapIdDisplayEnabled()) return;

		class_310 client = class_310.method_1551();
		class_1799 itemStack = itemFrameEntity.method_6940();
		// The suffix needs a local player, field_49646 on the stack and method_5715 true; if any
		// of these fails, the original name stays. For a comp_2315 of 42, the text is the name
		// followed by " <ID:42>".
		if (client.field_1724 != null && itemStack.method_57826(class_9334.field_49646)) {
			if (client.field_1724.method_5715()) {
				class_9209 mapIdComponent = itemStack.method_58694(class_9334.field_49646);
				if (mapIdComponent != null) {
					cir.setReturnValue(itemStack.method_7964().method_27661()
							.method_27693(" <ID:" + mapIdComponent.comp_2315() + ">"));
				}
			}
		}
	}
}
