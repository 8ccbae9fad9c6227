// Stand-in for Minecraft's Window (intermediary class_1041): a plain stand-in, a fixed 854x480 window. It is a
// real GLFW window on GLFW's headless (null) platform, so the game's and the mod's GLFW calls have a window
// and the clipboard works; no key or mouse input reaches it (GLFW reads them as released).
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    private final long handle;

    public class_1041() {
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(854, 480, "Minecraft", 0, 0);
    }

    /**
     * Fixed at half the window size, as at GUI scale 2; in the game it follows the GUI scale
     * option and the window size.
     */
    public int method_4486() { return 427; } // getScaledWidth
    public int method_4502() { return 240; } // getScaledHeight
    public long method_4490() { return handle; } // getHandle
}
