// Stand-in for Minecraft's StatType (intermediary class_3448): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_3448<T> {
    /**
     * A new stat is made on each call, where the game caches one per key; as records, two with the
     * same type and key still compare equal.
     */
    public class_3445<T> method_14956(T key) { return new class_3445<>(this, key); } // getOrCreateStat
}
