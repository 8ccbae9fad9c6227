/*
 * Draws a widget of the superclass with an empty label and an item icon centred on it, with an
 * optional tooltip. The nested Builder holds the icon item, tooltip and press handler, lets the
 * position and size be set, and build() hands them all to the constructor.
 */
package com.example.feature.custommodelviewer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_7919;

@Environment(EnvType.CLIENT)
public class ItemIconButtonWidget extends class_4185 {
    private final class_1799 iconStack;
    
    public ItemIconButtonWidget(int x, int y, int width, int height, class_1792 iconItem, class_2561 tooltip, class_4185.class_4241 onPress) {
        // The label is an empty text, so the visible content is the icon drawn in method_48579.
        super(x, y, width, height, class_2561.method_43473(), onPress, class_4185.field_40754);
        // The stack is created once here and reused on every render.
        this.iconStack = new class_1799(iconItem);
        // A null tooltip leaves the widget without one.
        if (tooltip != null) {
            this.method_47400(class_7919.method_47407(tooltip));
        }
    }
    
    /**
     * Create an ItemIconButtonWidget with builder pattern
     */
    public static Builder builder(class_1792 iconItem, class_2561 tooltip, class_4185.class_4241 onPress) {
        return new Builder(iconItem, tooltip, onPress);
    }
    
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // The superclass draws first so the icon lands on top of it.
        super.method_48579(context, mouseX, mouseY, delta);
        
        // Render the item icon in the center of the button
        int iconX = this.method_46426() + (this.method_25368() - 16) / 2;
        // Centres a 16-pixel icon: a 20x20 widget gives an offset of (20-16)/2 = 2 on each axis,
        // and an odd leftover is floored.
        int iconY = this.method_46427() + (this.method_25364() - 16) / 2;
        context.method_51427(iconStack, iconX, iconY);
    }
    
    @Environment(EnvType.CLIENT)
    public static class Builder {
        private final class_1792 iconItem;
        private final class_2561 tooltip;
        private final class_4185.class_4241 onPress;
        private int x;
        private int y;
        /**
         * These defaults of 20 hold if dimensions() is never called, and x and y then stay 0.
         */
        private int width = 20;
        private int height = 20;
        
        public Builder(class_1792 iconItem, class_2561 tooltip, class_4185.class_4241 onPress) {
            this.iconItem = iconItem;
            this.tooltip = tooltip;
            this.onPress = onPress;
        }
        
        public Builder dimensions(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }
        
        public ItemIconButtonWidget build() {
            // Each call creates a new widget from the builder's current values.
            return new ItemIconButtonWidget(x, y, width, height, iconItem, tooltip, onPress);
        }
    }
}
