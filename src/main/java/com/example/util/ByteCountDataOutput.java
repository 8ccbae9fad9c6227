/*
 * Measures how many bytes a DataOutputStream write would produce, through one shared instance:
 * reset, write, then read getCount.
 */
package com.example.util;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * A DataOutput that keeps nothing and only counts the bytes written to it, so writing an NBT
 * element to it gives the element's size. Counts exactly as DataOutputStream writes, writeUTF
 * included (two length bytes, then the modified UTF-8 bytes).
 */
public class ByteCountDataOutput extends DataOutputStream {
    public static final ByteCountDataOutput INSTANCE = new ByteCountDataOutput();

    private ByteCountDataOutput() {
        super(OutputStream.nullOutputStream());
    }

    public int getCount() {
        // written stops at Integer.MAX_VALUE rather than wrapping.
        return written;
    }

    public void reset() {
        written = 0;
    }
}
