// Stand-in for Minecraft's Nullables (intermediary class_8144): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.function.Function;

public class class_8144 {
    public static <T, R> R method_49078(T value, Function<T, R> mapper, R other) { return value != null ? mapper.apply(value) : other; } // mapOrElse
}
