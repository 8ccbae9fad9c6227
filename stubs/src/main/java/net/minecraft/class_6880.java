// Stand-in for Minecraft's RegistryEntry (intermediary class_6880): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    T comp_349(); // value
    Optional<class_5321<T>> method_40230(); // getKey

    default boolean method_40226(class_2960 id) { return method_40230().map(k -> k.method_29177().equals(id)).orElse(false); } // matchesId
    default String method_55840() { return method_40230().map(k -> k.method_29177().toString()).orElse("[unregistered]"); } // getIdAsString

    /** A registered entry: its key and value. */
    static <T> class_6880<T> of(class_5321<T> key, T value) {
        return new class_6880<>() {
            public T comp_349() { return value; }
            public Optional<class_5321<T>> method_40230() { return Optional.of(key); }
            public boolean equals(Object o) { return o instanceof class_6880<?> e && e.method_40230().equals(method_40230()); }
            public int hashCode() { return key.hashCode(); }
            public String toString() { return method_55840(); }
        };
    }
}
