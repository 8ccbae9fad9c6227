// Stand-in for Minecraft's EquipmentSlot (intermediary class_1304): a plain stand-in, only what the mod uses.
package net.minecraft;

public enum class_1304 {
    MAINHAND, OFFHAND, FEET, LEGS, field_6174, HEAD // field_6174: CHEST
}
