package com.example.feature.chatcalculator;

import com.example.mixin.client.ChatInputSuggestorAccessor;
import com.example.mixin.client.ChatScreenAccessor;
import com.mojang.brigadier.suggestion.Suggestions;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_4717;

/**
 * While a "/c <expression>" line is typed in the chat screen, its result is drawn just above the
 * chat field (above the suggestion list when one is open), in the colour of the result line that
 * ChatScreenMixin prints on Enter. Lines that do not evaluate draw nothing.
 */
@Environment(EnvType.CLIENT)
public class ChatScreenDisplay {
    /** Vanilla shows at most this many suggestion rows, each 12 pixels high. */
    private static final int MAX_SUGGESTION_ROWS = 10;
    private static final int ROW_HEIGHT = 12;

    public static void init() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof class_408)) {
                return;
            }
            ScreenEvents.afterRender(screen).register((scr, drawContext, mouseX, mouseY, tickDelta) -> {
                class_342 chatField = ((ChatScreenAccessor) scr).pplmini$getChatField();
                if (chatField == null) {
                    return;
                }
                String result = resultFor(chatField.method_1882());
                if (result == null) {
                    return;
                }
                int y = chatField.method_46427() - ROW_HEIGHT - suggestionRows(((ChatScreenAccessor) scr).pplmini$getChatInputSuggestor()) * ROW_HEIGHT;
                drawContext.method_27535(client.field_1772,
                    class_2561.method_43470("= " + result).method_27692(class_124.field_1060), chatField.method_46426(), y, 0xFFFFFFFF);
            });
        });
    }

    /** The formatted result for a chat line, or null when it is no "/c" line that evaluates. */
    static String resultFor(String text) {
        if (text == null || !text.startsWith("/c ")) {
            return null;
        }
        Double result = new SimpleMathEngine().evaluate(text.substring(3).trim());
        return result == null ? null : SimpleMathEngine.formatResult(result);
    }

    private static int suggestionRows(class_4717 suggestor) {
        if (suggestor == null) {
            return 0;
        }
        CompletableFuture<Suggestions> pending = ((ChatInputSuggestorAccessor) suggestor).pplmini$getPendingSuggestions();
        if (pending == null || !pending.isDone() || pending.isCompletedExceptionally()) {
            return 0;
        }
        return Math.min(pending.join().getList().size(), MAX_SUGGESTION_ROWS);
    }
}
