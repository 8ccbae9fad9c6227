// Stand-in for Minecraft's InventoryScreen (intermediary class_490): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_490 extends class_465<class_1723> {
    private final class_485 statusEffectsDisplay = new class_485(this);
    private final class_1657 player;

    public class_490(class_1657 player) {
        super(player.field_7498, player.method_31548(), class_2561.method_43471("container.crafting"));
        this.player = player;
    }

    /** The player's effects are listed beside the inventory, one description each. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { // render
        super.method_25394(context, mouseX, mouseY, delta);
        // Every description is drawn at 0,0 without icons or durations; Minecraft's display lays
        // the effects out beside the background.
        for (class_1293 effect : player.method_6088().values()) context.method_51439(field_22793, statusEffectsDisplay.method_38933(effect), 0, 0, -1, false);
    }

    /** Draws the entity in the box, facing the mouse; entity rendering does nothing here. */
    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float scale, float mouseX, float mouseY, class_1309 entity) { } // drawEntity

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) { } // drawBackground
}
