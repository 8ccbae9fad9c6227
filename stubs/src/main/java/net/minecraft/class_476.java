// Stand-in for Minecraft's GenericContainerScreen (intermediary class_476): a plain stand-in, a chest screen.
package net.minecraft;

public class class_476 extends class_465<class_1707> {
    public class_476(class_1707 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2779 = 114 + (handler.field_7761.size() - 36) / 9 * 18;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) { } // drawBackground
}
