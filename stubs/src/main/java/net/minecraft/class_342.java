// Stand-in for Minecraft's TextFieldWidget (intermediary class_342): a plain stand-in; typed characters go to
// its end, backspace takes the last one.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) { // setText
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    public String method_1882() { return text; } // getText
    public void method_1880(int maxLength) { this.maxLength = maxLength; } // setMaxLength
    public void method_1888(boolean editable) { this.editable = editable; } // setEditable
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; } // setPlaceholder
    public void method_1863(Consumer<String> listener) { this.changedListener = listener; } // setChangedListener

    @Override
    public boolean method_25400(char chr, int modifiers) { // charTyped
        if (!editable || !method_25370()) return false;
        // Every character goes on the end with no check on which ones are allowed, where the game
        // inserts at the cursor, replaces any selection and drops characters chat can't hold.
        method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) { // keyPressed
        // Only backspace is handled, where the game also handles delete, arrows, selection and the
        // clipboard.
        if (!editable || !method_25370() || keyCode != 259 || text.isEmpty()) return false;
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) { method_25365(true); } // onClick

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) { } // renderWidget

    @Override
    public String describe() {
        return "TextField[" + (text.isEmpty() && placeholder != null ? placeholder.getString() : text) + "]" + (method_25370() ? "(focused)" : "");
    }
}
