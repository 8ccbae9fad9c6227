// Stand-in for Minecraft's Enchantment (intermediary class_1887): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_1887 {
    private final int maxLevel;

    public class_1887(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    /**
     * Unlike the game, no grey or red colour is added, and the name comes from the id.
     */
    public static class_2561 method_8179(class_6880<class_1887> enchantment, int level) { // getName
        class_2960 id = enchantment.method_40230().orElseThrow().method_29177();
        class_5250 name = class_2561.method_48322("enchantment." + id.method_12836() + "." + id.method_12832(), class_1799.readable(id));
        if (level != 1 || enchantment.comp_349().method_8183() != 1) {
            name.method_10852(class_5244.field_41874).method_10852(class_2561.method_43471("enchantment.level." + level));
        }
        return name;
    }

    public int method_8183() { return maxLevel; } // getMaxLevel
}
