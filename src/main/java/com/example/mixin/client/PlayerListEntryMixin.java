/*
 * Changes the text returned by class_640.method_2971 on the client. For the entry whose id matches
 * the local player, it can splice in a preview text from BadgePreviewManager and then put the
 * ModUserDetector identifier in front. For any other entry, it puts the identifier in front only
 * when the friends-list option is on and ModUserDetector.shouldShowIdentifier accepts the id and
 * name. combinePreviewWithOriginal does the splice by replacing the part of the original that
 * matches the player name.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;
import com.example.feature.badgepreview.BadgePreviewManager;
import com.example.feature.moduserdetector.ModUserDetector;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Environment(EnvType.CLIENT)
@Mixin(class_640.class)
public abstract class PlayerListEntryMixin {

	/**
	 * The value returned at RETURN comes in as original, which can be null. Whatever this method
	 * returns replaces it.
	 */
	@ModifyReturnValue(method = "method_2971()Lnet/minecraft/class_2561;", at = @At("RETURN"))
	private class_2561 pplmini_modifyDisplayName(class_2561 original) {
		class_310 client = class_310.method_1551();
		// With no client, no field_1724 or a null original, there is nothing to compare against or
		// decorate, so the value passes through unchanged.
		if (client == null || client.field_1724 == null || original == null) {
			return original;
		}

		class_640 self = (class_640) (Object) this;
		UUID playerId = self.method_2966().getId();

		// The entry counts as the local player's own only when its profile id equals
		// field_1724.method_5667().
		boolean isOwnPlayer = playerId.equals(client.field_1724.method_5667());

		if (isOwnPlayer) {
			class_2561 result = original;

			if (BadgePreviewManager.isPreviewActive()) {
				// The code looks the entity up in field_1687 by id and falls back to field_1724,
				// so player is never null for getPreviewFormattedName or the method_5477 call
				// below.
				class_1657 player = client.field_1687 != null ? client.field_1687.method_18470(playerId) : null;
				if (player == null) {
					player = client.field_1724;
				}

				class_2561 previewText = BadgePreviewManager.getPreviewFormattedName(client, player, original);
				if (previewText != null) {
					result = combinePreviewWithOriginal(previewText, original, player.method_5477().getString());
				}
			}

			if (PplMiniConfig.friendsListEnabled()) {
				String nameString = result.getString();
				String modIdentifier = ModUserDetector.getModIdentifier();
				// This check runs on the possibly spliced result, so the identifier is never added
				// twice when the text already contains it.
				if (!nameString.contains(modIdentifier)) {
					class_5251 identifierColor = class_5251.method_27717(0xA6DE21);
					class_2561 identifierText = class_2561.method_43470(modIdentifier)
							.method_27694(style -> style.method_27703(identifierColor));
					// Starting from the empty method_43473 root and appending the identifier
					// before result places the identifier first.
					result = class_2561.method_43473().method_10852(identifierText).method_10852(result);
				}
			}

			return result;
		} else {
			if (!PplMiniConfig.friendsListEnabled()) {
				return original;
			}

			String cleanPlayerName = self.method_2966().getName();
			String displayNameString = original.getString();
			String modIdentifier = ModUserDetector.getModIdentifier();

			// For other players the identifier is added only when the detector accepts the plain
			// profile name and the shown text does not already contain it. Every other path
			// returns original.
			if (ModUserDetector.shouldShowIdentifier(playerId, cleanPlayerName)) {
				if (!displayNameString.contains(modIdentifier)) {
					class_5251 identifierColor = class_5251.method_27717(0xA6DE21);
					class_2561 identifierText = class_2561.method_43470(modIdentifier)
							.method_27694(style -> style.method_27703(identifierColor));
					return class_2561.method_43473().method_10852(identifierText).method_10852(original);
				}
			}
		}
		return original;
	}

	/**
	 * Flattens originalText into one head part, the method_27661 value with its method_10855 list
	 * cleared, followed by originalText's own method_10855 entries. Blank parts are dropped, and
	 * the first part whose trimmed string equals playerName is replaced by previewText. For
	 * example, parts "[VIP] ", "p1", " *" with playerName "p1" give "[VIP] " + preview + " *". If
	 * no part matches, every part becomes a prefix and the preview goes last. Only this one level
	 * of parts is searched.
	 */
	private class_2561 combinePreviewWithOriginal(class_2561 previewText, class_2561 originalText, String playerName) {
		if (originalText == null || previewText == null || playerName == null) {
			return previewText;
		}

		List<class_2561> allComponents = new ArrayList<>();
		class_5250 head = originalText.method_27661();
		head.method_10855().clear();
		allComponents.add(head);
		allComponents.addAll(originalText.method_10855());

		boolean nameFound = false;
		List<class_2561> prefixes = new ArrayList<>();
		List<class_2561> suffixes = new ArrayList<>();

		for (class_2561 component : allComponents) {
			if (component.getString().isBlank()) {
				continue;
			}

			if (!nameFound && component.getString().trim().equals(playerName)) {
				nameFound = true;
				continue;
			}

			if (!nameFound) {
				prefixes.add(component);
			} else {
				suffixes.add(component);
			}
		}

		class_5250 result = class_2561.method_43473();
		for (class_2561 prefix : prefixes) {
			result.method_10852(prefix);
		}
		result.method_10852(previewText);
		for (class_2561 suffix : suffixes) {
			result.method_10852(suffix);
		}

		return result;
	}
}
