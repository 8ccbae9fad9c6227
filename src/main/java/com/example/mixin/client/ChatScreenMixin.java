/*
 * Intercepts sending from the chat screen so a message of the form "/c <expression>" is evaluated
 * by SimpleMathEngine and shown only to the local player, instead of being sent.
 */
package com.example.mixin.client;

import com.example.feature.chatcalculator.SimpleMathEngine;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_408.class)
public abstract class ChatScreenMixin {

    @Inject(method = "method_44056", at = @At("HEAD"), cancellable = true)
    private void handleCalcCommand(String message, boolean addToHistory, CallbackInfo ci) {
        if (message == null || message.isEmpty()) return;

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;

        String expression = null;

        // Only the exact prefix "/c " with a space matches; "/c" alone or "/calc 1" leave
        // expression null, and the message is sent as usual. Example: "/c  2+3 " gives expression
        // "2+3".
        if (message.startsWith("/c ")) {
            expression = message.substring(3).trim();
        }

        if (expression == null || expression.isEmpty()) return;

        SimpleMathEngine engine = new SimpleMathEngine();
        Double result = engine.evaluate(expression);

        // When evaluation returns null, nothing is cancelled and the message goes out as typed.
        if (result != null) {
            String formattedResult = SimpleMathEngine.formatResult(result);
            // Shows the expression, " = " and the formatted result as one line, styled with
            // field_1060 formatting.
            client.field_1724.method_7353(
                class_2561.method_43470(expression + " = " + formattedResult)
                    .method_27692(class_124.field_1060),
                false
            );
            // Cancelling at HEAD skips the rest of the send method, so the command is not sent to
            // the server.
            ci.cancel();
        }
    }
}
