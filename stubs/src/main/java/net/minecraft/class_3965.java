// Stand-in for Minecraft's BlockHitResult (intermediary class_3965): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 pos;

    public class_3965(class_2338 pos) {
        this.pos = pos;
    }

    public class_2338 method_17777() { return pos; } // getBlockPos
    /**
     * Always BLOCK, where the game gives MISS for a missed hit.
     */
    public class_239.class_240 method_17783() { return class_240.field_1332; } // getType
}
