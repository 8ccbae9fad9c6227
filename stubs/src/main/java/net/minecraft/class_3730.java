// Stand-in for Minecraft's SpawnReason (intermediary class_3730): a plain stand-in, only what the mod uses.
package net.minecraft;

public enum class_3730 {
    field_16473 // BUCKET
}
