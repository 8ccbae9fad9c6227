/*
 * Adds one line with a food item's two food-component values to item tooltips while the config
 * setting is on. initialize registers a tooltip callback that checks the setting on every tooltip
 * build. It then hands the stack and line list to onItemTooltip, which reads the component and
 * appends the formatted line at the end.
 */
package com.example.feature.tooltips;

import com.example.config.PplMiniConfig;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_4174;
import net.minecraft.class_9334;

/**
 * 食物信息显示功能
 * 显示食物的饥饿值和饱和度
 */
@Environment(EnvType.CLIENT)
public class FoodInfoDisplay {
    
    public static void initialize() {
        ItemTooltipCallback.EVENT.register((item, context, type, lines) -> {
            // The setting is read on each tooltip, so toggling it applies without registering
            // again.
            if (!PplMiniConfig.foodInfoDisplayEnabled()) {
                return;
            }
            onItemTooltip(item, lines);
        });
    }
    
    private static void onItemTooltip(class_1799 stack, List<class_2561> lines) {
        if (!stack.method_57826(class_9334.field_50075)) {
            return;
        }
        
        class_4174 food = stack.method_58694(class_9334.field_50075);
        // Covers a component that is reported present but yields null.
        if (food == null) {
            return;
        }
        
        // The first value prints as an integer and the second with one decimal, e.g. 6 and 7.2
        // give "🍖 6 (💛 7.2)".
        class_2561 foodText = class_2561.method_43470(String.format("🍖 %d (💛 %.1f)", food.comp_2491(), food.comp_2492())).method_27692(class_124.field_1080);
        
        lines.add(foodText);
    }
}
