package com.example.feature.moduserdetector;

import com.example.config.PplMiniConfig;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * Decides whether a player is marked as a mod user: the local player
 * and players on the friends list get the mod identifier.
 */
@Environment(EnvType.CLIENT)
public class ModUserDetector {
    private static final String MOD_IDENTIFIER = "\u23F5"; // ⏵
    
    /**
     * Determines if the given player should have the mod identifier displayed
     * This checks if the player is the local player or if they are in the friends list
     *
     * @param playerUuid The UUID of the player to check
     * @param playerName The name of the player to check
     * @return true if the player should have the mod identifier, false otherwise
     */
    public static boolean shouldShowIdentifier(UUID playerUuid, String playerName) {
        // With the friends list disabled, this returns false for everyone, including the local
        // player.
        if (playerUuid == null || !PplMiniConfig.friendsListEnabled()) {
            return false;
        }

        class_310 client = class_310.method_1551();

        // Returns false while there is no client or field_1724 is null, since the local UUID
        // cannot be compared yet.
        if (client == null || client.field_1724 == null) {
            return false;
        }
        
        // First, check if it's the local player
        if (playerUuid.equals(client.field_1724.method_5667())) {
            return true;
        }
        
        // Then, check if it's in the friends list
        if (playerName != null && PplMiniConfig.isFriend(playerName)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Gets the mod identifier string
     */
    public static String getModIdentifier() {
        return MOD_IDENTIFIER;
    }
}
