// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_1293 {
    private final class_6880<Object> type;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<Object> type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int method_5578() { return amplifier; } // getAmplifier
    public class_6880<Object> method_5579() { return type; } // getEffectType
    public int method_5584() { return duration; } // getDuration

    /** One game tick passes; false once the effect has run out. An infinite one (duration -1) never does. */
    public boolean tick() { return duration == -1 || --duration > 0; }
}
