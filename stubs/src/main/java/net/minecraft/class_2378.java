// Stand-in for Minecraft's Registry (intermediary class_2378): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_2378<T> {
    class_2960 method_10221(T value); // getId
    T method_63535(class_2960 id); // get
}
