// Stand-in for Minecraft's Formatting (intermediary class_124): a plain stand-in, only the constants the mod uses.
package net.minecraft;

public enum class_124 {
    field_1054("yellow", 0xFFFF55), field_1060("green", 0x55FF55), field_1061("red", 0xFF5555),
    field_1063("dark_gray", 0x555555), field_1065("gold", 0xFFAA00), field_1067("bold", null),
    field_1068("white", 0xFFFFFF), field_1075("aqua", 0x55FFFF), field_1076("light_purple", 0xFF55FF),
    field_1077("dark_green", 0x00AA00), field_1078("blue", 0x5555FF), field_1080("gray", 0xAAAAAA);

    public final String colorName;
    public final Integer colorValue;

    class_124(String colorName, Integer colorValue) {
        this.colorName = colorName;
        this.colorValue = colorValue;
    }
}
