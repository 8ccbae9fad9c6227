// Stand-in for Minecraft's CreativeInventoryScreen (intermediary class_481): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_481 extends class_465<class_1723> {
    public class_481(class_746 player) {
        // Uses the player's own inventory handler, unlike Minecraft's creative screen with its
        // item tabs.
        super(player.field_7498, player.method_31548(), class_5244.field_39003);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) { } // drawBackground
}
