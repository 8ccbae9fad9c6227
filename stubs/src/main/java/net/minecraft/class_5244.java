// Stand-in for Minecraft's ScreenTexts (intermediary class_5244): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_5244 {
    public static final class_2561 field_39003 = class_2561.method_43473(); // EMPTY
    public static final class_2561 field_41874 = class_2561.method_43470(" "); // SPACE
}
