/*
 * Appends up to two count lines to the list returned by class_1799.method_7950 while either shift
 * key is held. The counts come from ItemCountHelper.getInventoryItemCount and
 * getContainerItemCount. It acts only when the config switch is on, the stack is non-empty and the
 * tooltip was built for the local field_1724 player.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;
import com.example.util.ItemCountHelper;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1799.class)
public abstract class ItemStackMixin {
    @Inject(method = "method_7950", at = @At("RETURN"), cancellable = true)
    private void pplmini_addItemCountToTooltip(
        class_1792.class_9635 context,
        class_1657 player,
        class_1836 type,
        CallbackInfoReturnable<List<class_2561>> cir
    ) {
        if (!PplMiniConfig.itemCountTooltipEnabled()) {
            return;
        }

        class_1799 self = (class_1799)(Object)this;
        class_310 client = class_310.method_1551();

        // Tooltips built with no client, with a null player or for any other player are left as
        // they are.
        if (client == null || player == null || player != client.field_1724) {
            return;
        }

        if (self.method_7960()) {
            return;
        }

        // Shift is read directly from the window handle using GLFW key codes, so either the left
        // or the right shift key counts.
        long windowHandle = client.method_22683().method_4490();
        boolean isShiftPressed = class_3675.method_15987(windowHandle, GLFW.GLFW_KEY_LEFT_SHIFT) ||
                                 class_3675.method_15987(windowHandle, GLFW.GLFW_KEY_RIGHT_SHIFT);

        if (!isShiftPressed) {
            return;
        }

        int inventoryCount = ItemCountHelper.getInventoryItemCount(player, self);
        int containerCount = ItemCountHelper.getContainerItemCount(self);

        // A zero count adds no line; for example, 64 in the inventory and 0 in containers adds
        // only the inventory line.
        if (inventoryCount > 0 || containerCount > 0) {
            List<class_2561> tooltip = cir.getReturnValue();

            if (inventoryCount > 0) {
                class_2561 inventoryText = class_2561.method_43469(
                    "pplmini.item_count.inventory",
                    inventoryCount
                );
                // The line is added to the returned list in place, and each translation key takes
                // its count as the single argument.
                tooltip.add(inventoryText);
            }

            if (containerCount > 0) {
                class_2561 containerText = class_2561.method_43469(
                    "pplmini.item_count.container",
                    containerCount
                );
                tooltip.add(containerText);
            }

            cir.setReturnValue(tooltip);
        }
    }
}
