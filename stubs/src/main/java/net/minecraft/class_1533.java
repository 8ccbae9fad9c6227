// Stand-in for Minecraft's ItemFrameEntity (intermediary class_1533): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_1533 extends class_1297 {
    static final class_1299<class_1533> ITEM_FRAME = new class_1299<>(class_2960.method_60656("item_frame"));
    private final class_1799 heldItem;

    public class_1533(class_1937 world, class_2338 pos, class_1799 heldItem) {
        super(ITEM_FRAME, world);
        this.x = pos.method_10263() + 0.5;
        this.y = pos.method_10264() + 0.5;
        this.z = pos.method_10260() + 0.5;
        // A cube here, while the game's frame box is one sixteenth deep.
        this.width = 0.75f;
        this.height = 0.75f;
        this.heldItem = heldItem;
    }

    public class_1799 method_6940() { return heldItem; } // getHeldItemStack
}
