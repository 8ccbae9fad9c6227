// Stand-in for Minecraft's InputUtil (intermediary class_3675): a plain stand-in. Keys held down are kept here,
// by GLFW key code, for the window the host drives.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_3675 {
    public static final Set<Integer> HELD_KEYS = new HashSet<>();

    /**
     * The window is ignored, where the game asks GLFW for that window's key state.
     */
    public static boolean method_15987(long window, int code) { return HELD_KEYS.contains(code); } // isKeyPressed

    public enum class_307 { // Type
        field_1668, // KEYSYM
        SCANCODE, MOUSE
    }
}
