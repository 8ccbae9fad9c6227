// Stand-in for Minecraft's ShapeContext (intermediary class_3726): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_3726 {
    class_3726 ABSENT = new class_3726() { };
}
