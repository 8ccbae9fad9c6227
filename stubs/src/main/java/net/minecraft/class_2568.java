// Stand-in for Minecraft's HoverEvent (intermediary class_2568): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_2568 {
    /** Shows its text when hovered. */
    record class_10613(class_2561 comp_3515) implements class_2568 { }
}
