// Stand-in for Minecraft's MathHelper (intermediary class_3532): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_3532 {
    public static double method_15350(double value, double min, double max) { return value < min ? min : Math.min(value, max); } // clamp
    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); } // clamp
    /**
     * Exact here, where the game reads sin and cos from a lookup table, so its values can differ
     * slightly.
     */
    public static float method_15362(float value) { return (float) Math.cos(value); } // cos
    public static float method_15374(float value) { return (float) Math.sin(value); } // sin

    public static float method_15393(float degrees) { // wrapDegrees
        float f = degrees % 360.0f;
        if (f >= 180.0f) f -= 360.0f;
        if (f < -180.0f) f += 360.0f;
        return f;
    }

    public static int method_48781(float delta, int start, int end) { return start + (int) Math.floor(delta * (end - start)); } // lerp
}
