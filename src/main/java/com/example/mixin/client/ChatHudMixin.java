/*
 * Hooks the chat HUD so each incoming chat text is recorded for history, checked for restart and
 * cooldown notices, and filtered before it is shown. The first hook, on the text-only add method,
 * stores the text by its hash, starts restart or cooldown bars only for live messages, and adds
 * the text to history unless history is being restored. The second hook, on the method taking a
 * message object, lets a restored message through once and cancels texts that ChatFilter rejects.
 * Both hooks share state through ChatHistoryTracker, keyed by the text's hashCode.
 */
package com.example.mixin.client;

import com.example.feature.chatfilter.ChatFilter;
import com.example.util.ChatHistoryTracker;
import com.example.util.assistant.RestartAssistant;
import com.example.util.assistant.RestartMessageParser;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_338.class)
public abstract class ChatHudMixin {

    @Inject(method = "method_1812(Lnet/minecraft/class_2561;)V", at = @At("HEAD"))
    private void pplmini_processMessage(class_2561 message, CallbackInfo ci) {
        if (message == null) return;

        // The hash is the only key these calls pass to the tracker, so texts with equal hashCode
        // values cannot be told apart here.
        int messageHash = message.hashCode();
        ChatHistoryTracker.storeMessageForFiltering(messageHash, message);

        // Bars start only for live messages; replayed history would otherwise start bars again
        // from old announcements.
        if (!ChatHistoryTracker.isRestoringHistory() && !ChatHistoryTracker.isRestoring(messageHash)) {
            processRestartMessages(message);
        }

        // Skipped during a history restore so replayed messages are not added to history a second
        // time.
        if (!ChatHistoryTracker.isRestoringHistory()) {
            ChatHistoryTracker.addMessage(message);
        }
    }

    @Inject(method = "method_1815", at = @At("HEAD"), cancellable = true)
    private void pplmini_filterMessage(class_303 message, CallbackInfo ci) {
        if (message == null || message.comp_893() == null) return;

        class_2561 messageText = message.comp_893();
        int messageHash = messageText.hashCode();

        // A restored message skips ChatFilter. It is marked filtered and its restoring mark is
        // removed, so a later text with the same hash goes through the filter normally.
        if (ChatHistoryTracker.isRestoring(messageHash)) {
            ChatHistoryTracker.markMessageAsFiltered(messageHash);
            ChatHistoryTracker.removeRestoringMark(messageHash);
            return;
        }

        // Cancelling at HEAD drops the message before the HUD adds it, and it is not marked as
        // filtered.
        if (!ChatFilter.shouldDisplayMessage(messageText)) {
            ci.cancel();
            return;
        }

        ChatHistoryTracker.markMessageAsFiltered(messageHash);
    }

    private void processRestartMessages(class_2561 message) {
        if (message == null) return;

        class_310 client = class_310.method_1551();
        if (client == null) return;

        Long restartTime = RestartMessageParser.parseRestartTime(message);
        if (restartTime != null) {
            RestartAssistant.runRestartBar(restartTime);
        }

        if (RestartMessageParser.isCooldownMessage(message)) {
            Long cooldownTime = RestartMessageParser.parseCooldownTime(message);
            if (cooldownTime != null) {
                RestartAssistant.runCooldownBar(cooldownTime);
            }
        }
    }
}
