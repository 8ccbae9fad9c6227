// Stand-in for Minecraft's Keyboard (intermediary class_309): a plain stand-in; the clipboard is GLFW's, as in
// the game.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    public String method_1460() { // getClipboard
        String text = GLFW.glfwGetClipboardString(client.method_22683().method_4490());
        return text == null ? "" : text;
    }

    public void method_1455(String text) { GLFW.glfwSetClipboardString(client.method_22683().method_4490(), text); } // setClipboard
}
