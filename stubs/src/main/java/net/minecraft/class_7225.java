// Stand-in for Minecraft's RegistryWrapper (intermediary class_7225): a plain stand-in, only what the mod uses.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public interface class_7225 {
    interface class_7874 {
        /**
         * These ops carry no registry lookup here.
         */
        default <V> class_6903<V> method_57093(DynamicOps<V> ops) { return new class_6903<>(ops); } // getOps
    }
}
