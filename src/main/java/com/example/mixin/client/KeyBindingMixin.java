/*
 * When a class_304 whose translation key starts with "key.hotbar." is set to pressed, calls
 * PhantomItemsFixManager.syncItemState with the zero-based slot taken from the key's number.
 */
package com.example.mixin.client;

import com.example.feature.phantomitems.PhantomItemsFixManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_304.class)
public class KeyBindingMixin {

    @Inject(method = "method_23481", at = @At("HEAD"))
    private void pplmini_onKeyPressed(boolean pressed, CallbackInfo ci) {
        if (!pressed) return;

        class_304 self = (class_304) (Object) this;
        class_310 client = class_310.method_1551();

        // The sync needs a client with both field_1724 and field_1761, and it is also skipped
        // while method_56992 on the player is true.
        if (client == null || client.field_1724 == null || client.field_1761 == null) return;

        if (client.field_1724.method_56992()) return;

        String translationKey = self.method_1431();

        if (translationKey != null && translationKey.startsWith("key.hotbar.")) {
            try {
                // Strips the prefix and subtracts one, so "key.hotbar.1" gives slot 0 and
                // "key.hotbar.9" gives slot 8.
                int slotIndex = Integer.parseInt(translationKey.substring("key.hotbar.".length())) - 1;

                // Numbers outside 1 to 9 are ignored, and a non-numeric suffix is swallowed by the
                // catch below.
                if (slotIndex >= 0 && slotIndex <= 8) {
                    PhantomItemsFixManager.syncItemState(client, slotIndex);
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
