// Stand-in for Minecraft's BossBar (intermediary class_1259): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.UUID;

public abstract class class_1259 {
    public final UUID uuid;
    public class_2561 name;
    public float percent;
    public class_1260 color;
    public class_1261 style;

    protected class_1259(UUID uuid, class_2561 name, class_1260 color, class_1261 style) {
        this.uuid = uuid;
        this.name = name;
        this.color = color;
        this.style = style;
    }

    public enum class_1260 { // Color
        field_5788, // PINK
        field_5780, // BLUE
        field_5784, // RED
        field_5785, // GREEN
        field_5782, // YELLOW
        field_5783, // PURPLE
        field_5786 // WHITE
    }

    public enum class_1261 { // Style
        field_5795, // PROGRESS
        field_5796, // NOTCHED_6
        field_5791, // NOTCHED_10
        field_5793, // NOTCHED_12
        field_5790 // NOTCHED_20
    }
}
