/*
 * Drives every DataOutput write method through the shared INSTANCE and checks that the count
 * equals the bytes each method writes under the DataOutput contract, and that reset returns it to
 * zero. INSTANCE is shared, so the test resets before counting.
 */
package com.example.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class ByteCountDataOutputTest {
    @Test
    void countsEachWriteMethodAndResets() throws IOException {
        ByteCountDataOutput out = ByteCountDataOutput.INSTANCE;
        out.reset();
        out.write(7);
        out.write(new byte[3]);
        out.write(new byte[10], 2, 4);
        out.writeBoolean(true);
        out.writeByte(1);
        out.writeShort(1);
        out.writeChar('a');
        out.writeInt(1);
        out.writeLong(1);
        out.writeFloat(1);
        out.writeDouble(1);
        out.writeBytes("abc");
        out.writeChars("ab");
        // 1 for write(int), 3 and 4 for the arrays (only len counts), then 1, 1, 2, 2, 4, 8, 4, 8,
        // one per char of "abc" and two per char of "ab": 45 in all.
        assertEquals(1 + 3 + 4 + 1 + 1 + 2 + 2 + 4 + 8 + 4 + 8 + 3 + 4, out.getCount());
        out.reset();
        // Two length bytes, then modified UTF-8: 'a' 1, 'é' 2, '€' 3, '\0' 2.
        out.writeUTF("aé€\0");
        // 2 + 1 + 2 + 3 + 2 = 10.
        assertEquals(2 + 1 + 2 + 3 + 2, out.getCount());
        out.reset();
        assertEquals(0, out.getCount());
    }
}
