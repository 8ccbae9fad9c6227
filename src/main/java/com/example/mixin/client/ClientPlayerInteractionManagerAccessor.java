/*
 * Mixin accessor and invoker on class_636: it lets callers run the private method_2911, and reads
 * the current breaking progress (field_3715) and the breaking position (field_3714).
 */
package com.example.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
public interface ClientPlayerInteractionManagerAccessor {

    @Invoker("method_2911")
    void invokeSyncSelectedSlot();

    @Accessor("field_3715")
    float pplmini$getCurrentBreakingProgress();

    @Accessor("field_3714")
    class_2338 pplmini$getCurrentBreakingPos();
}
