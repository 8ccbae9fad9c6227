// Stand-in for Minecraft's HitResult (intermediary class_239): a plain stand-in, only what the mod uses.
package net.minecraft;

public abstract class class_239 {
    public abstract class_239.class_240 method_17783(); // getType

    public enum class_240 { // Type
        MISS,
        field_1332, // BLOCK
        field_1331 // ENTITY
    }
}
