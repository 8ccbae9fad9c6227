// Stand-in for Minecraft's AnvilScreenHandler (intermediary class_1706): a plain stand-in, two inputs and the
// result above the player's inventory.
package net.minecraft;

public class class_1706 extends class_1703 {
    public class_1706(int syncId, class_1661 playerInventory) {
        super(new class_3917<>("anvil"), syncId);
        class_1277 slots = new class_1277(3);
        method_7621(new class_1735(slots, 0, 27, 47));
        method_7621(new class_1735(slots, 1, 76, 47));
        // The third slot stays a plain slot here, while the game fills it from the inputs.
        method_7621(new class_1735(slots, 2, 134, 47));
        class_1723.addPlayerSlots(this, playerInventory, 8, 84);
    }
}
