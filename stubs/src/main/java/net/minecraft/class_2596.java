// Stand-in for Minecraft's Packet (intermediary class_2596): a plain stand-in, applied to its listener.
package net.minecraft;

public interface class_2596<T> {
    /**
     * Does nothing here; in the game apply has no body and each packet supplies its own.
     */
    default void method_11054(T listener) { } // apply
}
