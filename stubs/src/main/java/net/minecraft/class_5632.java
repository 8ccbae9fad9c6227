// Stand-in for Minecraft's TooltipData (intermediary class_5632): a plain stand-in, only what the mod uses.
package net.minecraft;


public interface class_5632 {
}
