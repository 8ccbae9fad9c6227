// Stand-in for Minecraft's TextContent (intermediary class_7417): a plain stand-in, only what the mod uses.
package net.minecraft;

/** The text a component holds itself, before its siblings. */
public interface class_7417 {
    String asString();
}
