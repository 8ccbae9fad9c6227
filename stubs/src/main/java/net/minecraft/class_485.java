// Stand-in for Minecraft's StatusEffectsDisplay (intermediary class_485): a plain stand-in that lists the
// player's effects beside the inventory screen.
package net.minecraft;

public class class_485 {
    private final class_465<?> parent;

    public class_485(class_465<?> parent) {
        this.parent = parent;
    }

    public class_2561 method_38933(class_1293 effect) { // getStatusEffectDescription
        class_2960 id = effect.method_5579().method_40230().orElseThrow().method_29177();
        class_5250 text = class_2561.method_48322("effect." + id.method_12836() + "." + id.method_12832(), class_1799.readable(id));
        if (effect.method_5578() >= 1 && effect.method_5578() <= 9) {
            text.method_10852(class_5244.field_41874).method_10852(class_2561.method_43471("enchantment.level." + (effect.method_5578() + 1)));
        }
        return text;
    }
}
