/*
 * Generates getters for four int fields of class_465, named as background width, height, x and y,
 * so code outside the screen's class hierarchy can read them.
 */
package com.example.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface HandledScreenAccessor {
    @Accessor("field_2792")
    int pplmini$getBackgroundWidth();

    @Accessor("field_2779")
    int pplmini$getBackgroundHeight();

    @Accessor("field_2776")
    int pplmini$getX();

    @Accessor("field_2800")
    int pplmini$getY();
}
