/*
 * Watches messages sent from the chat screen and, for a "/tell" or "/w" command with a target,
 * stores that target through DataStorageAssistant.setLastTellNickname. It never cancels, so the
 * command is still sent.
 */
package com.example.mixin.client;

import com.example.DataStorageAssistant;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_408.class)
public abstract class ChatScreenTellCaptureMixin {

    @Inject(method = "method_44056", at = @At("HEAD"))
    private void pplmini_captureTell(String message, boolean addToHistory, CallbackInfo ci) {
        if (message == null) return;
        String trimmed = message.trim();
        if (trimmed.isEmpty()) return;

        if (!trimmed.startsWith("/")) return;
        String withoutSlash = trimmed.substring(1).trim();
        if (withoutSlash.isEmpty()) return;

        // Splits on runs of whitespace, so "/w  Steve hi" gives ["w", "Steve", "hi"] and parts[1]
        // is the nickname. A bare "/tell" fails the length check.
        String[] parts = withoutSlash.split("\\s+");
        if (parts.length < 2) return;

        // Lowercased first, so "/TELL" and "/W" also count.
        String cmd = parts[0].toLowerCase();
        if (!(cmd.equals("tell") || cmd.equals("w"))) return;

        String nick = parts[1];
        if (nick.isBlank()) return;

        DataStorageAssistant.setLastTellNickname(nick);
    }
}
