/*
 * Mixin accessor that reads the entity type stored in field_7991 of class_1785 items, so other
 * code can get it without reflection.
 */
package com.example.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1299;
import net.minecraft.class_1785;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_1785.class)
public interface EntityBucketItemAccessor {
    @Accessor("field_7991")
    class_1299<?> pplmini$getEntityType();
}
