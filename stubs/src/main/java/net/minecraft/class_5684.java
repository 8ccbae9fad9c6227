// Stand-in for Minecraft's TooltipComponent (intermediary class_5684): one drawn part of a tooltip, sized and
// drawn by the tooltip; tooltip data becomes one here through Fabric API's TooltipComponentCallback.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;

public interface class_5684 {
    /** The component for tooltip data; the game knows no kinds of its own here, so unknown data fails as in the game. */
    static class_5684 method_32663(class_5632 data) { // of
        class_5684 component = TooltipComponentCallback.EVENT.invoker().getComponent(data);
        if (component == null) throw new IllegalArgumentException("Unknown TooltipComponent");
        return component;
    }

    int method_32661(class_327 textRenderer); // getHeight

    int method_32664(class_327 textRenderer); // getWidth

    default void method_32665(class_332 context, class_327 textRenderer, int x, int y) { } // drawText

    default void method_32666(class_327 textRenderer, int x, int y, int width, int height, class_332 context) { } // drawItems
}
