// Stand-in for Minecraft's DrawContext (intermediary class_332): a plain stand-in. Shapes and textures do
// nothing; each text drawn is printed with the place it is drawn on (hud, screen).
package net.minecraft;

import java.util.List;
import java.util.Optional;

import org.joml.Matrix3x2fStack;

public class class_332 {
    private final String place;
    private final class_310 client;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(class_310 client, String place) {
        this.client = client;
        this.place = place;
    }

    private int print(String text) {
        if (!text.isBlank()) System.out.println("[" + place + "] " + text);
        return client.field_1772.method_1727(text);
    }

    public void method_25290(Object pipeline, class_2960 texture, int x, int y, float u, float v, int w, int h, int tw, int th) { } // drawTexture
    public void method_25294(int x1, int y1, int x2, int y2, int color) { } // fill
    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) { } // fillGradient
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) { return print(text.getString()); } // drawTextWithShadow
    public void method_49601(int x, int y, int width, int height, int color) { } // drawBorder
    public int method_51421() { return client.method_22683().method_4486(); } // getScaledWindowWidth
    public int method_51443() { return client.method_22683().method_4502(); } // getScaledWindowHeight
    public void method_51427(class_1799 stack, int x, int y) { } // drawItem
    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) { return print(text.asString()); } // drawText
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) { return print(text); } // drawText
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) { return print(text.getString()); } // drawText
    public Matrix3x2fStack method_51448() { return matrices; } // getMatrices
    public void method_52706(Object pipeline, class_2960 sprite, int x, int y, int w, int h) { } // drawGuiTexture

    public void method_51434(class_327 renderer, List<class_2561> lines, int x, int y) { // drawTooltip
        System.out.println("[tooltip] " + String.join(" / ", lines.stream().map(class_2561::getString).toList()));
    }

    /** The lines, then the data's component (named with its size, as textures do nothing), which draws itself. */
    public void method_64038(class_327 renderer, List<class_2561> lines, Optional<class_5632> data, int x, int y) { // drawTooltip
        class_5684 component = data.map(class_5684::method_32663).orElse(null);
        System.out.println("[tooltip] " + String.join(" / ", lines.stream().map(class_2561::getString).toList())
            + (component == null ? "" : " + " + component.getClass().getSimpleName() + " " + component.method_32664(renderer) + "x" + component.method_32661(renderer)));
        if (component == null) return;
        // Draws the component 12 pixels below y with no positioner; the game places the tooltip
        // beside the cursor and keeps it on screen.
        component.method_32665(this, renderer, x, y + 12);
        component.method_32666(renderer, x, y + 12, component.method_32664(renderer), component.method_32661(renderer), this);
    }
}
