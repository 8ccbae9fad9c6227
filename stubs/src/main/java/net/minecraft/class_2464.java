// Stand-in for Minecraft's BlockRenderType (intermediary class_2464): a plain stand-in, only what the mod uses.
package net.minecraft;

public enum class_2464 {
    field_11455, // INVISIBLE
    field_11458 // MODEL
}
