// Stand-in for Minecraft's TextWidget (intermediary class_7842): a plain stand-in, a label.
package net.minecraft;

public class class_7842 extends class_339 {
    public class_7842(int x, int y, int width, int height, class_2561 message, class_327 textRenderer) {
        super(x, y, width, height, message);
        this.field_22763 = false;
    }

    /**
     * Draws nothing here; the game draws the label's text.
     */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) { } // renderWidget

    @Override
    public String describe() { return "Label[" + method_25369().getString() + "]"; }
}
