// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): a plain stand-in with the game's slot
// numbers: 0-8 hotbar, 9-35 main, 36-39 feet/legs/chest/head, 40 offhand (those five are the player's equipment).
package net.minecraft;

public class class_1661 implements class_1263 {
    private static final class_1304[] EQUIPMENT = {class_1304.FEET, class_1304.LEGS, class_1304.field_6174, class_1304.HEAD, class_1304.OFFHAND};
    public final class_1657 player;
    private final class_1799[] main = new class_1799[36];
    public int selectedSlot;

    public class_1661(class_1657 player) {
        this.player = player;
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    public class_1799 method_7391() { return main[selectedSlot]; } // getMainHandStack
    public void method_61496(int slot) { selectedSlot = slot; } // setSelectedSlot
    public int method_67532() { return selectedSlot; } // getSelectedSlot
    public int method_5439() { return 41; } // size

    public class_1799 method_5438(int slot) { // getStack
        return slot < 36 ? main[slot] : player.equipment.getOrDefault(EQUIPMENT[slot - 36], class_1799.field_8037);
    }

    public void method_5447(int slot, class_1799 stack) { // setStack
        if (slot < 36) main[slot] = stack;
        else player.equipment.put(EQUIPMENT[slot - 36], stack);
    }
}
