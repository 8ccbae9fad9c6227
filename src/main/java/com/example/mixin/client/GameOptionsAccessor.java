/*
 * Generates a getter for the boolean field field_1842 of class_315, so other code can read it
 * without reflection.
 */
package com.example.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_315.class)
public interface GameOptionsAccessor {
    @Accessor("field_1842")
    boolean pplmini$getHudHidden();
}
