/*
 * Mixin accessor that exposes class_355's field_2153 and field_2154 as getters that may return
 * null.
 */
package com.example.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_355;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public interface PlayerListHudAccessor {
	/**
	 * Each getter returns the field's current value, or null when it is unset.
	 */
	@Accessor("field_2153")
	@Nullable class_2561 pplmini$header();

	@Accessor("field_2154")
	@Nullable class_2561 pplmini$footer();
}
