/*
 * Mixin into ModMenu's DescriptionListWidget.DescriptionEntry that adds the
 * DescriptionEntryExtension interface to it. The @Shadow field binds to the target's own
 * updateTextEntry field, so setUpdateBadge writes the flag straight onto that entry.
 */
package com.example.compat.modmenu.updater.mixin;

import com.example.compat.modmenu.updater.api.DescriptionEntryExtension;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4265;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(targets = "com/terraformersmc/modmenu/gui/widget/DescriptionListWidget$DescriptionEntry")
@Environment(EnvType.CLIENT)
public abstract class MixinDescriptionEntry extends class_4265.class_4266<class_4265.class_4266<?>> implements DescriptionEntryExtension {
	@Shadow public boolean updateTextEntry;

	@Override
	public void setUpdateBadge(boolean isBadge) {
		updateTextEntry = isBadge;
	}
}
