// Stand-in for Minecraft's StatusEffects (intermediary class_1294): a plain stand-in. An effect is its
// registry entry; the host makes entries for any effect id.
package net.minecraft;

public class class_1294 {
    static final class_5321<class_2378<Object>> REGISTRY = class_5321.ofRegistry(class_2960.method_60656("mob_effect"));
    public static final class_6880<Object> field_5899 = entry("poison"); // POISON
    public static final class_6880<Object> field_5920 = entry("wither"); // WITHER

    public static class_6880<Object> entry(String id) {
        class_2960 key = class_2960.method_60654(id);
        return class_6880.of(class_5321.method_29179(REGISTRY, key), key);
    }
}
