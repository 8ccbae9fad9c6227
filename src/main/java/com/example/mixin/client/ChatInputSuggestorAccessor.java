/*
 * Mixin accessor that exposes the chat input suggestor's pending suggestions future (field_21611),
 * so other code can see whether a Brigadier suggestion request exists; callers must handle null.
 */
package com.example.mixin.client;

import com.mojang.brigadier.suggestion.Suggestions;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4717;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_4717.class)
public interface ChatInputSuggestorAccessor {
    @Accessor("field_21611")
    @Nullable
    CompletableFuture<Suggestions> pplmini$getPendingSuggestions();
}
