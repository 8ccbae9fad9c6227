// Stand-in for Minecraft's ClientPlayerInteractionManager (intermediary class_636): a plain stand-in; a slot click
// is carried out on the open handler, as the server would answer it.
package net.minecraft;

public class class_636 {
    public class_2338 field_3714 = new class_2338(-1, -1, -1); // currentBreakingPos
    public float field_3715; // currentBreakingProgress
    private int lastSelectedSlot;

    public void method_2906(int syncId, int slotId, int button, class_1713 action, class_1657 player) { // clickSlot
        // The click is applied locally with nothing sent; Minecraft also sends a click packet
        // carrying the changed slots.
        if (player.field_7512.field_7763 == syncId) player.field_7512.method_7593(slotId, button, action, player);
    }

    /** Tells the server the held hotbar slot when it changed. */
    public void method_2911() { // syncSelectedSlot
        class_746 player = class_310.method_1551().field_1724;
        if (player == null || lastSelectedSlot == player.method_31548().selectedSlot) return;
        lastSelectedSlot = player.method_31548().selectedSlot;
        System.out.println("[server] held slot " + lastSelectedSlot);
    }

    public void method_2918(class_1657 player, class_1297 target) { // attackEntity
        System.out.println("[server] attack " + target.method_5477().getString());
        player.method_7324(target);
    }

    /** The hotbar slot the server last heard of. */
    public int syncedSlot() { return lastSelectedSlot; }

    private class_2338 attacking; // the block the attack key is held on

    /** The attack key held on a block (null lets go): breaking starts over. */
    public void attack(class_2338 pos) {
        attacking = pos;
        field_3714 = pos != null ? pos : new class_2338(-1, -1, -1);
        field_3715 = 0;
    }

    /** One tick: the held slot is synced; holding attack, a block takes 40 ticks (2 s); a broken block turns to air, the held tool wears by one and the attack key is let go. */
    public void tick() {
        method_2911();
        // Every block breaks after 40 ticks at 0.025 per tick; Minecraft's progress depends on the
        // block's hardness and the held tool.
        if (attacking == null || (field_3715 += 0.025f) < 0.999f) return;
        class_310 client = class_310.method_1551();
        class_2680 broken = client.field_1687.blocks.remove(attacking);
        if (broken != null) client.field_1713.method_3046(attacking, broken);
        class_1799 tool = client.field_1724.method_6047();
        if (tool.method_7936() > 0) tool.method_57379(class_9334.DAMAGE, tool.method_7919() + 1);
        client.field_1690.field_1886.method_23481(false);
        attack(null);
    }
}
