// Stand-in for Minecraft's ItemEnchantmentsComponent (intermediary class_9304): a plain stand-in.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_9304 {
    public static final class_9304 EMPTY = new class_9304(Map.of());
    public final Map<class_6880<class_1887>, Integer> levels;

    public class_9304(Map<class_6880<class_1887>, Integer> levels) {
        this.levels = new LinkedHashMap<>(levels);
    }

    /**
     * A modifiable key view here; the game returns it unmodifiable.
     */
    public Set<class_6880<class_1887>> method_57534() { return levels.keySet(); } // getEnchantments

    @Override
    public boolean equals(Object o) { return o instanceof class_9304 e && e.levels.equals(levels); }

    @Override
    public int hashCode() { return levels.hashCode(); }
}
