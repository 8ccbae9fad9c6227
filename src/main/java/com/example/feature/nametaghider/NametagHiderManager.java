/*
 * Works out the name text for the class_1657 that client.field_1765 currently points at, and
 * returns null whenever there is nothing to show. It returns null when the feature is off, when
 * any client field it reads is null, when the hit is not an entity hit, or when the target is not
 * another class_1657. The singleton keeps no state: each call reads field_1765 again and passes
 * the target's method_5477() name to NametagFormatter.getFormattedNameOrDefault as the fallback.
 */
package com.example.feature.nametaghider;

import com.example.config.PplMiniConfig;
import com.example.util.NametagFormatter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3966;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class NametagHiderManager {
    private static final NametagHiderManager INSTANCE = new NametagHiderManager();
    private NametagHiderManager() {
    }
    
    public static NametagHiderManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public class_2561 getTargetedPlayerName(class_310 client) {
        if (!PplMiniConfig.nametagHiderEnabled()) {
            return null;
        }
        
        if (client == null || client.field_1724 == null || client.field_1687 == null) {
            return null;
        }

        class_239 hitResult = client.field_1765;
        // Only the field_1331 result type continues, and the instanceof check that follows also
        // guards the cast.
        if (hitResult == null || hitResult.method_17783() != class_239.class_240.field_1331) {
            return null;
        }
        
        if (!(hitResult instanceof class_3966 entityHitResult)) {
            return null;
        }

        class_1297 targetedEntity = entityHitResult.method_17782();
        if (targetedEntity == null) {
            return null;
        }
        
        if (!(targetedEntity instanceof class_1657 targetPlayer)) {
            return null;
        }

        // This reference comparison excludes the client's own field_1724 instance.
        if (targetPlayer == client.field_1724) {
            return null;
        }

        class_2561 defaultName = targetPlayer.method_5477();
        return NametagFormatter.getFormattedNameOrDefault(client, targetPlayer, defaultName);
    }

}
