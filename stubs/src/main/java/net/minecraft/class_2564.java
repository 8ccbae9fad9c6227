// Stand-in for Minecraft's Texts (intermediary class_2564): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_2564 {
    public static class_5250 method_10889(class_5250 text, class_2583 style) { // setStyleIfAbsent
        // A partly styled text is left unchanged; the game fills its gaps from the given style.
        if (text.style.isEmpty()) text.method_10862(style);
        return text;
    }
}
