// Stand-in for Minecraft's Biome (intermediary class_1959): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_1959 {
    /** Snow falls at and above this height (with the world's sea level 63), rain below. */
    private final int snowLine;

    public class_1959(int snowLine) {
        this.snowLine = snowLine;
    }

    /**
     * Height alone decides and NONE is never returned, unlike the game's precipitation check.
     */
    public class_1959.class_1963 method_48162(class_2338 pos, int seaLevel) { // getPrecipitation
        // As in the game, the temperature falls with height above the sea level.
        return pos.method_10264() - seaLevel >= snowLine - 63 ? class_1963.field_9383 : class_1963.RAIN;
    }

    public enum class_1963 {
        NONE, RAIN, field_9383 // SNOW
    }
}
