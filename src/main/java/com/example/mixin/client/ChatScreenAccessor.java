/*
 * Mixin accessor on the chat screen that exposes its text field (field_2382) and its input
 * suggestor (field_21616); the suggestor can then be cast to ChatInputSuggestorAccessor to reach
 * its pending suggestions.
 */
package com.example.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_4717;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_408.class)
public interface ChatScreenAccessor {
    @Accessor("field_2382")
    class_342 pplmini$getChatField();

    @Accessor("field_21616")
    class_4717 pplmini$getChatInputSuggestor();
}
