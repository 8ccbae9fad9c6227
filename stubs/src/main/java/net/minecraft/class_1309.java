// Stand-in for Minecraft's LivingEntity (intermediary class_1309): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    public float health = 20f;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
    }
    public final Map<class_6880<Object>, class_1293> effects = new LinkedHashMap<>();
    public final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public float method_6032() { return health; } // getHealth
    public class_1799 method_6047() { return method_6118(class_1304.MAINHAND); } // getMainHandStack
    public boolean method_6059(class_6880<Object> effect) { return effects.containsKey(effect); } // hasStatusEffect
    public Map<class_6880<Object>, class_1293> method_6088() { return effects; } // getActiveStatusEffects
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); } // getEquippedStack
    public boolean method_56992() { return false; } // isInCreativeMode

    @Override
    public void method_5773() { // tick
        super.method_5773();
        // Effects only count down here; the game's tick also applies them, so poison and wither
        // deal no damage.
        effects.values().removeIf(effect -> !effect.tick());
    }
}
