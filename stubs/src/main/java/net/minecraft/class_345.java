// Stand-in for Minecraft's ClientBossBar (intermediary class_345): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.UUID;

public class class_345 extends class_1259 {
    public class_345(UUID uuid, class_2561 name, float percent, class_1260 color, class_1261 style,
                     boolean darkenSky, boolean dragonMusic, boolean thickenFog) {
        // The three flags are dropped here, unlike the game, which keeps them.
        super(uuid, name, color, style);
        this.percent = percent;
    }
}
