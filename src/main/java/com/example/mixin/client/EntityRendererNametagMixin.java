/*
 * Runs after the renderer fills in an entity's render state, and rewrites the state's text field
 * field_53337 for player entities. When the hider setting is on, that text is cleared for every
 * player. Otherwise, with badges enabled, several cases follow. A player for whom method_5756
 * holds against the local player loses the text. A player with no text may get a cached or
 * network-list name. A player with text gets it passed through NametagCache and, optionally,
 * prefixed with ModUserDetector's identifier. Injecting at RETURN means the vanilla value is
 * already in the state when this runs.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;
import com.example.feature.moduserdetector.ModUserDetector;
import com.example.util.NametagCache;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5251;
import net.minecraft.class_640;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(value = class_897.class, priority = 1100)
public abstract class EntityRendererNametagMixin<T extends class_1297, S extends class_10017> {
	@Inject(method = "method_62354", at = @At("RETURN"))
	private void pplmini_modifyDisplayNameAfterUpdate(T entity, S state, float tickProgress, CallbackInfo ci) {
		// The hider check comes before the badge toggle, so hiding wins even when badges are off.
		if (PplMiniConfig.nametagHiderEnabled() && entity instanceof class_1657) {
			state.field_53337 = null;
			return;
		}

		if (!PplMiniConfig.nametagBadgesEnabled()) {
			return;
		}

		if (entity instanceof class_1657 player) {
			class_310 client = class_310.method_1551();
			if (client == null) {
				return;
			}

			// isOwnPlayer compares UUIDs with the local player, and it stays false when there is
			// no local player.
			boolean isOwnPlayer = (client.field_1724 != null && player.method_5667().equals(client.field_1724.method_5667()));

			if (client.field_1724 != null && player.method_5756(client.field_1724)) {
				state.field_53337 = null;
				return;
			}

			// A null text is only replaced here in two cases: the cache returns something other
			// than the bare name, or the network list holds a display name for this UUID.
			// Otherwise it stays null.
			if (state.field_53337 == null) {
				if (isOwnPlayer && !PplMiniConfig.showOwnNametagEnabled()) {
					return;
				}

				class_2561 cachedText = NametagCache.getCachedNametagByUuid(client, player.method_5667(), player.method_5477());
				if (cachedText != null && !cachedText.getString().equals(player.method_5477().getString())) {
					state.field_53337 = cachedText;
					return;
				}

				if (client.method_1562() != null) {
					class_640 entry = client.method_1562().method_2871(player.method_5667());
					if (entry != null && entry.method_2971() != null) {
						state.field_53337 = entry.method_2971();
						return;
					}
				}
				return;
			}

            if (isOwnPlayer && !PplMiniConfig.showOwnNametagEnabled()) {
                return;
            }

			String playerNameString = player.method_5477().getString();
			class_2561 nameToUse = state.field_53337;
			// When the text equals the plain name, the network-list display name is used instead
			// if one exists. Otherwise nameToUse becomes null, and the cache lookup below falls
			// back to method_5477.
			if (state.field_53337 != null && state.field_53337.getString().equals(playerNameString)) {
				if (client.method_1562() != null) {
					class_640 entry = client.method_1562().method_2871(player.method_5667());
					nameToUse = (entry != null && entry.method_2971() != null) ? entry.method_2971() : null;
				} else {
					nameToUse = null;
				}
			}

			class_2561 modifiedText = NametagCache.getCachedNametag(client, player, nameToUse != null ? nameToUse : player.method_5477());

			if (PplMiniConfig.friendsListEnabled()) {
				modifiedText = addFriendsListIdentifier(client, player, modifiedText);
			}

			state.field_53337 = modifiedText;
		}
	}

	/**
	 * Prefixes displayName with the mod identifier in a fixed color. It skips the prefix if the
	 * identifier already appears in the string, so the prefix is never added twice. The text comes
	 * back unchanged when displayName is null or there is no local player.
	 */
	private class_2561 addFriendsListIdentifier(class_310 client, class_1657 player, class_2561 displayName) {
		if (displayName == null || client.field_1724 == null) return displayName;

        UUID playerId = player.method_5667();
        String cleanPlayerName = player.method_5477().getString();
        String displayNameString = displayName.getString();
        String modIdentifier = ModUserDetector.getModIdentifier();

        if (ModUserDetector.shouldShowIdentifier(playerId, cleanPlayerName) && !displayNameString.contains(modIdentifier)) {
            class_5251 identifierColor = class_5251.method_27717(0xA6DE21);
            class_2561 identifierText = class_2561.method_43470(modIdentifier).method_27694(style -> style.method_27703(identifierColor));
            return class_2561.method_43473().method_10852(identifierText).method_10852(displayName);
        }
        return displayName;
	}
}
