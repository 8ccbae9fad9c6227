/*
 * Exposes a private list field of the chat HUD class to client code through a generated accessor,
 * so callers can read its entries without reflection.
 */
package com.example.mixin.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_303;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin to access visibleMessages field of ChatHud
 */
@Environment(EnvType.CLIENT)
@Mixin(class_338.class)
public interface ChatHudAccessor {
    /**
     * Mixin generates this getter to return the named field; the string must match the target
     * field's name exactly, or the accessor cannot be applied.
     */
    @Accessor("field_2064")
    List<class_303.class_7590> pplmini$getVisibleMessages();
}
