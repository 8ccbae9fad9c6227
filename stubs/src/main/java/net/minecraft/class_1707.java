// Stand-in for Minecraft's GenericContainerScreenHandler (intermediary class_1707): a plain stand-in, a chest of
// rows x 9 slots above the player's inventory.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final class_1263 inventory;

    public class_1707(int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        // Unlike the game, nothing here checks that the inventory holds rows times nine.
        super(new class_3917<>("generic_9x" + rows), syncId);
        this.inventory = inventory;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) method_7621(new class_1735(inventory, row * 9 + col, 8 + col * 18, 18 + row * 18));
        }
        class_1723.addPlayerSlots(this, playerInventory, 8, 31 + rows * 18);
    }

    public class_1263 method_7629() { return inventory; } // getInventory
}
