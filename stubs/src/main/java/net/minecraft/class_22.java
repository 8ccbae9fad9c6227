// Stand-in for Minecraft's MapState (intermediary class_22): a plain stand-in, a map's 128 x 128 colour bytes
// and scale as the server sends them.
package net.minecraft;

public class class_22 {
    public final byte[] field_122 = new byte[128 * 128]; // colors
    public final byte field_118; // scale

    public class_22(byte scale) {
        this.field_118 = scale;
    }
}
