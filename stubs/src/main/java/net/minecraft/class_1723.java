// Stand-in for Minecraft's PlayerScreenHandler (intermediary class_1723): a plain stand-in with the game's slot
// order: 0 crafting result, 1-4 crafting grid, 5-8 armor, 9-35 main inventory, 36-44 hotbar, 45 offhand.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723(class_1661 inventory) {
        super(null, 0);
        class_1277 crafting = new class_1277(5);
        for (int i = 0; i < 5; i++) method_7621(new class_1735(crafting, i, i == 0 ? 154 : 98 + (i - 1) % 2 * 18, i == 0 ? 28 : 18 + (i - 1) / 2 * 18));
        // Armor slots take any item here, while the game's accept only what fits that body slot.
        for (int i = 0; i < 4; i++) method_7621(new class_1735(inventory, 39 - i, 8, 8 + i * 18));
        addPlayerSlots(this, inventory, 8, 84);
        method_7621(new class_1735(inventory, 40, 77, 62));
    }

    /** The player's main inventory rows, then the hotbar, at x, y as the game lays them out. */
    static void addPlayerSlots(class_1703 handler, class_1661 inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) handler.method_7621(new class_1735(inventory, 9 + row * 9 + col, x + col * 18, y + row * 18));
        }
        for (int col = 0; col < 9; col++) handler.method_7621(new class_1735(inventory, col, x + col * 18, y + 58));
    }
}
