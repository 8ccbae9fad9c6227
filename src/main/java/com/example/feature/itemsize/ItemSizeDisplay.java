/*
 * Adds a tooltip line showing how many bytes an item stack takes when encoded, if the config
 * enables it. The callback encodes the stack with the item codec and registry-aware ops, writes
 * the resulting tag into a shared byte-counting output, and formats the count in the configured
 * SizeType. Encoding failures and exceptions add an error line instead.
 */
package com.example.feature.itemsize;

import com.example.config.PplMiniConfig;
import com.example.util.ByteCountDataOutput;
import com.mojang.serialization.DataResult;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ItemSizeDisplay {
	@Environment(EnvType.CLIENT)
	public enum SizeType { BYTES, KILOBYTES, MEGABYTES, DYNAMIC }

	public static void initialize() {
		ItemTooltipCallback.EVENT.register((item, context, type, tooltip) -> {
			if (!PplMiniConfig.itemSizeDisplayEnabled()) return;

			onItemTooltip(item, tooltip);
		});
	}

	private static void onItemTooltip(class_1799 item, List<class_2561> tooltip) {
		if (item.method_7960()) return;

		class_310 mc = class_310.method_1551();
		// A player is required because the encoding ops are built from its registry lookup.
		if (mc == null || mc.field_1724 == null) return;

		DataResult<class_2520> dataResult = class_1799.field_24671.encodeStart(mc.field_1724.method_56673().method_57093(class_2509.field_11560), item);

		switch (dataResult) {
			case DataResult.Success<class_2520> s -> {
				try {
					// The tag is written only to count bytes; the count is read from the shared
					// counter right after.
					s.value().method_10713(ByteCountDataOutput.INSTANCE);
					int bytes = ByteCountDataOutput.INSTANCE.getCount();

					String formattedSize = formatSize(bytes, PplMiniConfig.itemSizeDisplayType());

					// Reset after reading so the shared counter starts at zero for the next
					// tooltip.
					ByteCountDataOutput.INSTANCE.reset();
					tooltip.add(class_2561.method_43470(formattedSize).method_27692(class_124.field_1063));
				} catch (Exception e) {
					tooltip.add(class_2561.method_43470("Error getting bytes.").method_27692(class_124.field_1061));
				}
			}
			case DataResult.Error<class_2520> ignored -> tooltip.add(class_2561.method_43470("Error getting bytes.").method_27692(class_124.field_1061));
			default -> {
			}
		}
	}

	/**
	 * Units are powers of 1024: in DYNAMIC mode 512 gives "512 bytes", 1536 gives "1.50 kB" and
	 * 2097152 gives "2.00 MB"; the decimal separator follows the default locale.
	 */
	private static String formatSize(int bytes, SizeType type) {
		return switch (type) {
			case BYTES -> String.format("%d bytes", bytes);
			case KILOBYTES -> String.format("%.2f kB", bytes / 1024f);
			case MEGABYTES -> String.format("%.4f MB", bytes / (1024f * 1024f));
			case DYNAMIC -> {
				if (bytes >= 1024 * 1024) {
					yield String.format("%.2f MB", bytes / (1024f * 1024f));
				} else if (bytes >= 1024) {
					yield String.format("%.2f kB", bytes / 1024f);
				} else {
					yield String.format("%d bytes", bytes);
				}
			}
		};
	}
}
