/*
 * max builds an instance of the named effect at amplifier 0 for 200 ticks and asks for the highest
 * amplifier it can reach. Known effects give their own value, while one with no listed maximum, or
 * from another namespace even under a known path, gives 0.
 */
package com.example.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_1293;
import net.minecraft.class_1294;

import org.junit.jupiter.api.Test;

class MaxLevelUtilsTest {
    private static int max(String effect) {
        return MaxLevelUtils.getMaxAmplifierForEffect(new class_1293(class_1294.entry(effect), 200, 0));
    }

    @Test
    void highestObtainableAmplifierElseZero() {
        assertEquals(1, max("minecraft:speed"));
        assertEquals(5, max("minecraft:slowness"));
        assertEquals(4, max("minecraft:bad_omen"));
        assertEquals(0, max("minecraft:night_vision"));
        assertEquals(0, max("othermod:speed"));
    }
}
