// Stand-in for Minecraft's RegistryKey (intermediary class_5321): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** A registry's own key, as RegistryKeys holds them. */
    static <T> class_5321<T> ofRegistry(class_2960 id) { return new class_5321<>(class_2960.method_60656("root"), id); }

    public class_2960 method_29177() { return value; } // getValue

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) { // of
        return new class_5321<>(registry.value, value);
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_5321<?> k && k.registry.equals(registry) && k.value.equals(value); }

    @Override
    public int hashCode() { return registry.hashCode() * 31 + value.hashCode(); }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
