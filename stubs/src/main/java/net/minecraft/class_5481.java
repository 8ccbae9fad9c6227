// Stand-in for Minecraft's OrderedText (intermediary class_5481): a plain stand-in, only what the mod uses.
package net.minecraft;

/** A line of text ready to draw; here it carries its plain string. */
public interface class_5481 {
    /**
     * Minecraft's ordered text has no string accessor; it is read by visiting its characters.
     */
    String asString();
}
