package com.example.feature.anviluses;

import com.example.config.PplMiniConfig;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

/**
 * Client-side feature that shows how many times an item has been used in an anvil.
 */
@Environment(EnvType.CLIENT)
public class AnvilUsesDisplay {
    
    public static void initialize() {
        // Add tooltip callback to show anvil uses
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            // The config is checked on every tooltip, so toggling it takes effect without
            // re-registering.
            if (!PplMiniConfig.anvilUsesDisplayEnabled()) return;
            onItemTooltip(stack, lines);
        });
    }
    
    /**
     * Handle item tooltip - shows anvil uses in the tooltip.
     */
    private static void onItemTooltip(class_1799 stack, List<class_2561> lines) {
        // Check if item has repair cost (anvil uses indicator)
        if (!stack.method_57353().method_57832(class_9334.field_49639)) return;
        
        // The default of 0 only applies if the component is present with no value. It then takes
        // the same early return as a zero cost.
        int repairCost = stack.method_58695(class_9334.field_49639, 0);
        // A cost of 0 means no anvil uses, so no tooltip line is added.
        if (repairCost == 0) return;
        
        // Calculate anvil uses
        // Repair cost grows: 2^n - 1, where n is number of uses
        // So uses = log2(repairCost + 1)
        int anvilUses = log2(repairCost + 1);
        
        // Format as tooltip line
        lines.add(class_2561.method_43469("tooltip.pplmini.anvil_uses", anvilUses).method_27692(class_124.field_1076));
    }
    
    /**
     * Calculate log2 of a number.
     */
    private static int log2(int n) {
        // Floor of log2 for positive n. Repair cost 7 gives n = 8, which has 28 leading zeros, so
        // the result is 3. Values between powers of two round down, e.g. 10 gives 3.
        return 31 - Integer.numberOfLeadingZeros(n);
    }
}
