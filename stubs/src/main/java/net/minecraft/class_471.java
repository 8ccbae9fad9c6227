// Stand-in for Minecraft's AnvilScreen (intermediary class_471): a plain stand-in, the anvil's screen.
package net.minecraft;

/**
 * No rename field here, unlike Minecraft's anvil screen.
 */
public class class_471 extends class_465<class_1706> {
    public class_471(class_1706 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) { } // drawBackground
}
