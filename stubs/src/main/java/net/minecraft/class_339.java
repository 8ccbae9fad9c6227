// Stand-in for Minecraft's ClickableWidget (intermediary class_339): a plain stand-in, only what the mod uses.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021 {
    private int x;
    private int y;
    protected int field_22758; // width
    protected int field_22759; // height
    private class_2561 message;
    public boolean field_22763 = true; // active
    public boolean field_22764 = true; // visible
    private boolean focused;
    protected boolean hovered;
    private class_7919 tooltip;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { // render
        if (!field_22764) return;
        hovered = method_25405(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta); // renderWidget

    public boolean method_25402(double mouseX, double mouseY, int button) { // mouseClicked
        if (!field_22763 || !field_22764 || button != 0 || !method_25405(mouseX, mouseY)) return false;
        // No click sound plays here, where the game plays one before onClick.
        method_25348(mouseX, mouseY);
        return true;
    }

    public void method_25348(double mouseX, double mouseY) { } // onClick

    public boolean method_25405(double mouseX, double mouseY) { // isMouseOver
        return field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    public class_2561 method_25369() { return message; } // getMessage
    public void method_25355(class_2561 message) { this.message = message; } // setMessage
    public boolean method_49606() { return hovered; } // isHovered
    /**
     * Here the tooltip is only read by shownLabel, where the game shows it while the widget is
     * hovered or focused.
     */
    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; } // setTooltip
    public void method_25365(boolean focused) { this.focused = focused; } // setFocused
    public boolean method_25370() { return focused; } // isFocused
    public void method_46421(int x) { this.x = x; } // setX
    public void method_46419(int y) { this.y = y; } // setY
    public int method_46426() { return x; } // getX
    public int method_46427() { return y; } // getY
    public int method_25368() { return field_22758; } // getWidth
    public int method_25364() { return field_22759; } // getHeight

    /** What a player reads on this widget (host use): its label, or for one with no label (an icon) its tooltip. */
    public String shownLabel() {
        String label = message == null ? "" : message.getString();
        return label.isEmpty() && tooltip != null ? tooltip.content().getString() : label;
    }

    /** How the host shows this widget: its kind and label. */
    public String describe() {
        return getClass().getSimpleName() + "[" + shownLabel() + "]" + (field_22763 ? "" : "(inactive)");
    }
}
