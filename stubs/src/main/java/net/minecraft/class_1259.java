// Stand-in for Minecraft's BossBar (intermediary class_1259): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.UUID;

/**
 * A new bar's percent stays 0 in this stub, unlike Minecraft, where the constructor sets it to 1.
 */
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
        field_5788("pink"), field_5780("blue"), field_5784("red"), field_5785("green"), field_5782("yellow"), field_5783("purple"), field_5786("white");

        private final String name;

        class_1260(String name) {
            this.name = name;
        }

        @Override
        public String toString() { return name; }
    }

    public enum class_1261 { // Style
        field_5795("progress"), field_5796("notched_6"), field_5791("notched_10"), field_5793("notched_12"), field_5790("notched_20");

        private final String name;

        class_1261(String name) {
            this.name = name;
        }

        @Override
        public String toString() { return name; }
    }
}
