// Stand-in for Minecraft's TooltipType (intermediary class_1836): a plain stand-in, only what the mod uses.
package net.minecraft;


/**
 * Empty here; the game's TooltipType declares isAdvanced and isCreative.
 */
public interface class_1836 {
}
