// Stand-in for Minecraft's Toast (intermediary class_368): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_368 {
    /** What the toast shows, one line. */
    String describe();
}
