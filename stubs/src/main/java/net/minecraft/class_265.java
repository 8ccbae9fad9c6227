// Stand-in for Minecraft's VoxelShape (intermediary class_265): a plain stand-in, one box or nothing.
package net.minecraft;

public class class_265 {
    /**
     * Holds at most one box; the game's shapes can hold many.
     */
    private final class_238 box;

    class_265(class_238 box) {
        this.box = box;
    }

    public class_238 method_1107() { // getBoundingBox
        if (box == null) throw new UnsupportedOperationException("No bounds for empty shape.");
        return box;
    }

    public boolean method_1110() { return box == null; } // isEmpty
}
