// Stand-in for Minecraft's ClientPlayerInteractionManager (intermediary class_636): a plain stand-in; a slot click
// is carried out on the open handler, as the server would answer it.
package net.minecraft;

public class class_636 {
    public class_2338 field_3714 = new class_2338(-1, -1, -1); // currentBreakingPos
    public float field_3715; // currentBreakingProgress
    private int lastSelectedSlot;

    public void method_2906(int syncId, int slotId, int button, class_1713 action, class_1657 player) { // clickSlot
        if (player.field_7512.field_7763 == syncId) player.field_7512.method_7593(slotId, button, action, player);
    }

    public void method_2911() { // syncSelectedSlot
        class_746 player = class_310.method_1551().field_1724;
        if (player != null) lastSelectedSlot = player.method_31548().selectedSlot;
    }

    /** The hotbar slot the server last heard of. */
    public int syncedSlot() { return lastSelectedSlot; }
}
