// Stand-in for Minecraft's TextColor (intermediary class_5251): a plain stand-in, only what the mod uses.
package net.minecraft;

public final class class_5251 {
    public final int rgb;
    public final String name;

    private class_5251(int rgb, String name) {
        this.rgb = rgb;
        this.name = name;
    }

    public static class_5251 method_27717(int rgb) { return new class_5251(rgb & 0xFFFFFF, String.format("#%06X", rgb & 0xFFFFFF)); } // fromRgb

    public static class_5251 method_27718(class_124 formatting) { // fromFormatting
        return formatting.colorValue == null ? null : new class_5251(formatting.colorValue, formatting.colorName);
    }

    @Override
    public String toString() { return name; }
}
