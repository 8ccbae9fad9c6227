// Stand-in for Minecraft's Enchantments (intermediary class_1893): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_1893 {
    static final class_5321<class_2378<class_1887>> REGISTRY = class_5321.ofRegistry(class_2960.method_60656("enchantment"));
    public static final class_5321<class_1887> field_9101 = class_5321.method_29179(REGISTRY, class_2960.method_60656("mending")); // MENDING
    public static final class_5321<class_1887> SILK_TOUCH = class_5321.method_29179(REGISTRY, class_2960.method_60656("silk_touch"));

    /** The entry for an enchantment id; its max level as in the game. */
    public static class_6880<class_1887> entry(String path) {
        int max = switch (path) {
            case "mending", "silk_touch", "infinity", "flame", "channeling", "multishot", "aqua_affinity" -> 1;
            case "fire_aspect", "knockback", "punch", "frost_walker", "soul_speed", "swift_sneak", "sweeping_edge" -> path.equals("sweeping_edge") ? 3 : 2;
            case "unbreaking", "fortune", "looting", "respiration", "thorns", "depth_strider", "loyalty", "riptide", "quick_charge", "luck_of_the_sea", "lure", "wind_burst" -> 3;
            case "protection", "fire_protection", "blast_protection", "projectile_protection", "feather_falling", "impaling", "density", "breach" -> 4;
            // Any id not listed, known or not, gets 5; the game has no such lookup and reads
            // enchantments from the world's registry.
            default -> 5;
        };
        return class_6880.of(class_5321.method_29179(REGISTRY, class_2960.method_60656(path)), new class_1887(max));
    }
}
