/*
 * Looks up, by an effect's id string, the highest amplifier it reaches in survival play, with 0
 * for effects not listed. The table is built once by Map.ofEntries, which makes it unmodifiable
 * and would fail at class loading on a repeated key.
 */
package com.example.util;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1293;

@Environment(EnvType.CLIENT)
public class MaxLevelUtils {
    /**
     * The highest amplifier (zero-based) each effect reaches in survival play, from where the game
     * gives it: the strong brewed potions, beacon powers, food and mobs. Effects the game gives at
     * one level only are absent.
     */
    private static final Map<String, Integer> MAX_AMPLIFIERS = Map.ofEntries(
            Map.entry("minecraft:speed", 1),               // Potion of Swiftness II, beacon Speed II
            Map.entry("minecraft:slowness", 5),            // Potion of the Turtle Master II: Slowness VI
            Map.entry("minecraft:haste", 1),               // beacon Haste II
            Map.entry("minecraft:mining_fatigue", 2),      // elder guardian: Mining Fatigue III
            Map.entry("minecraft:strength", 1),            // Potion of Strength II, beacon Strength II
            Map.entry("minecraft:instant_health", 1),      // Potion of Healing II
            Map.entry("minecraft:instant_damage", 1),      // Potion of Harming II
            Map.entry("minecraft:jump_boost", 1),          // Potion of Leaping II, beacon Jump Boost II
            Map.entry("minecraft:regeneration", 1),        // Potion of Regeneration II, enchanted golden apple
            Map.entry("minecraft:resistance", 3),          // Potion of the Turtle Master II: Resistance IV
            Map.entry("minecraft:poison", 1),              // Potion of Poison II, eaten pufferfish
            Map.entry("minecraft:hunger", 2),              // eaten pufferfish: Hunger III
            Map.entry("minecraft:wither", 1),              // the wither's skulls: Wither II
            Map.entry("minecraft:absorption", 3),          // enchanted golden apple: Absorption IV
            Map.entry("minecraft:bad_omen", 4),            // ominous bottles: Bad Omen I to V
            Map.entry("minecraft:raid_omen", 4),           // carries the Bad Omen level
            Map.entry("minecraft:hero_of_the_village", 4)  // a won raid of Bad Omen V
    );

    /** The effect's highest amplifier, 0 when it has one level or is unknown (modded). */
    public static int getMaxAmplifierForEffect(class_1293 effect) {
        // The id must match a table key exactly, namespace included: an effect whose id is
        // "minecraft:speed" gives 1, meaning level II, while one whose id is absent, such as night
        // vision, gives 0.
        return MAX_AMPLIFIERS.getOrDefault(effect.method_5579().method_55840(), 0);
    }
}
