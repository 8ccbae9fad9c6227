// Stand-in for Minecraft's SoundCategory (intermediary class_3419): a plain stand-in, only what the mod uses.
package net.minecraft;

public enum class_3419 {
    /**
     * The game has more categories, such as MUSIC and WEATHER.
     */
    MASTER, field_15250 // PLAYERS
}
