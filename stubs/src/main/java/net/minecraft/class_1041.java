// Stand-in for Minecraft's Window (intermediary class_1041): a plain stand-in, a fixed 854x480 window.
package net.minecraft;

public class class_1041 {
    public int method_4486() { return 427; } // getScaledWidth
    public int method_4502() { return 240; } // getScaledHeight
    public long method_4490() { return 1L; } // getHandle
}
