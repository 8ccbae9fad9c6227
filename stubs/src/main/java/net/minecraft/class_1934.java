// Stand-in for Minecraft's GameMode (intermediary class_1934): a plain stand-in, only what the mod uses.
package net.minecraft;

public enum class_1934 {
    field_9215, // SURVIVAL
    CREATIVE, ADVENTURE, SPECTATOR
}
