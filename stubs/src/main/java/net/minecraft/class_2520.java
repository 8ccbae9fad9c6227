// Stand-in for Minecraft's NbtElement (intermediary class_2520): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    /** Writes this element's payload, as the game's NBT format does. */
    void method_10713(DataOutput output) throws IOException; // write

    /** The type id the format writes before a named element. */
    byte typeId();
}
