// Stand-in for Minecraft's ComponentHolder (intermediary class_9322): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_9322 {
    class_9323 method_57353(); // getComponents

    default boolean method_57826(class_9331<?> type) { return method_57353().method_57832(type); } // contains

    @SuppressWarnings("unchecked")
    default <T> T method_58694(class_9331<? extends T> type) { return (T) method_57353().get(type); } // get

    default <T> T method_58695(class_9331<? extends T> type, T fallback) { // getOrDefault
        T value = method_58694(type);
        return value != null ? value : fallback;
    }
}
