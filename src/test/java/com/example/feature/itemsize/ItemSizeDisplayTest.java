/*
 * Checks that the size line at the end of an item tooltip, in BYTES mode, equals the length of the
 * stack's NBT as method_10713 writes it to a DataOutputStream. The item name uses non-ASCII
 * characters, so the expected count is of written bytes, not of characters. Both config fields are
 * static, so the test sets them and finally puts back disabled and DYNAMIC.
 */
package com.example.feature.itemsize;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.config.PplMiniConfig;
import com.example.feature.GameRun;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import net.minecraft.class_1799;
import net.minecraft.class_2509;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class ItemSizeDisplayTest {
    @Test
    void sizeLineIsTheBytesTheItemNbtWrites() throws Exception {
        GameRun.run("join mc.example.net", "item 0 minecraft:diamond_sword 1 Blade of Ünïcode €");
        PplMiniConfig.item_size_display_enabled = true;
        PplMiniConfig.item_size_display_type = ItemSizeDisplay.SizeType.BYTES;
        class_746 player = class_310.method_1551().field_1724;
        class_1799 stack = player.method_31548().method_5438(0);

        ByteArrayOutputStream nbt = new ByteArrayOutputStream();
        // The stack goes through class_1799.field_24671 into class_2509.field_11560 and is written
        // out, so nbt.size() is the expected number.
        class_1799.field_24671.encodeStart(class_2509.field_11560, stack).result().orElseThrow().method_10713(new DataOutputStream(nbt));
        // A second tooltip shows the same size: the count starts again from zero.
        for (int i = 0; i < 2; i++) {
            // getLast takes the final tooltip line, the one holding the size.
            assertEquals(nbt.size() + " bytes", stack.method_7950(null, player, null).getLast().getString());
        }
        PplMiniConfig.item_size_display_enabled = false;
        PplMiniConfig.item_size_display_type = ItemSizeDisplay.SizeType.DYNAMIC;
    }
}
