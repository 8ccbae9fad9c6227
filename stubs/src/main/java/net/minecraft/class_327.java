// Stand-in for Minecraft's TextRenderer (intermediary class_327): a plain stand-in measuring text at 6 pixels
// a character; a text drawn into the world is printed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class class_327 {
    public final int field_2000 = 9; // fontHeight

    public int method_1727(String text) { return text.length() * 6; } // getWidth
    public int method_27525(class_5348 text) { return method_1727(text.getString()); } // getWidth

    /**
     * Breaks only at spaces and newlines; the game also splits a word wider than the line.
     */
    public List<class_5481> method_1728(class_5348 text, int width) { // wrapLines
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && method_1727(line + " " + word) > width) {
                    String done = line.toString();
                    lines.add(() -> done);
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            String done = line.toString();
            lines.add(() -> done);
        }
        return lines;
    }

    /**
     * Returns the width, where the game returns the x the text ends at.
     */
    public int method_27522(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 consumers, // draw
                            class_327.class_6415 layerType, int backgroundColor, int light) {
        System.out.println("[world] label " + text.getString());
        return method_27525(text);
    }

    public enum class_6415 { // TextLayerType
        NORMAL, field_33994 // SEE_THROUGH
    }
}
