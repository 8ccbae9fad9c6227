// Stand-in for Minecraft's NativeImage (intermediary class_1011): a plain stand-in, an image's size.
package net.minecraft;

public class class_1011 implements AutoCloseable {
    public final int width;
    public final int height;

    public class_1011(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Frees no native memory here, unlike the game's NativeImage.
     */
    public void close() { }
}
