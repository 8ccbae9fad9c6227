// Stand-in for Minecraft's MapIdComponent (intermediary class_9209): a plain stand-in, only what the mod uses.
package net.minecraft;


public record class_9209(int comp_2315) {
}
