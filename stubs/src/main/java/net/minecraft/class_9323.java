// Stand-in for Minecraft's ComponentMap (intermediary class_9323): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_9323 {
    Object get(class_9331<?> type);

    default boolean method_57832(class_9331<?> type) { return get(type) != null; } // contains
}
