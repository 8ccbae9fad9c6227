// Stand-in for Minecraft's SoundInstance (intermediary class_1113): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_1113 {
    class_2960 method_4775(); // getId
}
