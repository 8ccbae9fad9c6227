// Stand-in for Minecraft's SlotActionType (intermediary class_1713): a plain stand-in, only what the mod uses.
package net.minecraft;

public enum class_1713 {
    field_7790, // PICKUP
    QUICK_MOVE, SWAP, CLONE,
    field_7795, // THROW
    QUICK_CRAFT, PICKUP_ALL
}
