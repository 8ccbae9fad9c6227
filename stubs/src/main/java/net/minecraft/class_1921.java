// Stand-in for Minecraft's RenderLayer (intermediary class_1921): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_1921 {
    private static final class_1921 LINES = new class_1921("lines");
    public final String name;

    private class_1921(String name) {
        this.name = name;
    }

    /**
     * Holds only a name, none of the game's render state.
     */
    public static class_1921 method_23594() { return LINES; } // getLines
}
