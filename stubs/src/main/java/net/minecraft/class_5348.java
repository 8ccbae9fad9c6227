// Stand-in for Minecraft's StringVisitable (intermediary class_5348): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_5348 {
    /** The plain string of this text, siblings included. */
    String getString();
}
