// Stand-in for Minecraft's Screen (intermediary class_437): a plain stand-in. It holds its widgets, hands
// clicks, keys and typed characters to them, and draws them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4069, class_4068 {
    protected final class_2561 field_22785; // title
    protected class_310 field_22787; // client
    public int field_22789; // width
    public int field_22790; // height
    protected class_327 field_22793; // textRenderer
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() { return field_22785; } // getTitle

    public final void method_25423(class_310 client, int width, int height) { // init
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.clearScreenEvents(this);
        method_25426();
        // Only AFTER_INIT fires here, where Fabric API also fires BEFORE_INIT ahead of the
        // screen's own init.
        net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() { } // init

    protected void method_41843() { // clearAndInit
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { // render
        for (class_4068 drawable : new ArrayList<>(drawables)) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) { // mouseClicked
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { // mouseDragged
        // Drags go to the focused child with no check that a press began on it, where the game
        // forwards them only while dragging with the left button.
        return focused != null && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    public boolean method_25406(double mouseX, double mouseY, int button) { // mouseReleased
        for (class_364 child : new ArrayList<>(children)) if (child.method_25406(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { // mouseScrolled
        // Each child is offered the scroll in turn, where the game offers it only to the child
        // under the mouse.
        for (class_364 child : new ArrayList<>(children)) if (child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) { // keyPressed
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        // Only the focused child gets keys, and Tab and the arrows don't move focus here as they
        // do in the game.
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    public boolean method_25400(char chr, int modifiers) { return focused != null && focused.method_25400(chr, modifiers); } // charTyped
    public boolean method_25422() { return true; } // shouldCloseOnEsc
    public void method_25419() { field_22787.method_1507(null); } // close
    public void method_25432() { } // removed
    public List<? extends class_364> method_25396() { return children; } // children
    public class_327 method_64506() { return field_22793; } // getTextRenderer

    /** What Fabric API adds to every screen for Screens.getButtons: its widgets; one added becomes a drawn child. */
    public List<class_339> fabric_getButtons() {
        List<class_339> widgets = new ArrayList<>();
        for (class_364 child : children) if (child instanceof class_339 widget) widgets.add(widget);
        return new java.util.AbstractList<>() {
            public class_339 get(int index) { return widgets.get(index); }
            public int size() { return widgets.size(); }
            public void add(int index, class_339 widget) { widgets.add(index, widget); method_37063(widget); }
        };
    }

    public void method_25395(class_364 element) { // setFocused
        if (focused != null && focused != element) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }

    public void method_25365(boolean focused) { }
    public boolean method_25370() { return true; }

    protected <T extends class_364 & class_4068> T method_37063(T child) { // addDrawableChild
        drawables.add(child);
        children.add(child);
        return child;
    }

    protected void method_37066(class_364 child) { // remove
        children.remove(child);
        if (child instanceof class_4068 drawable) drawables.remove(drawable);
    }

    protected void method_48265(class_364 element) { method_25395(element); } // setInitialFocus

    /**
     * Only the Control keys count, where on macOS the game checks Command instead.
     */
    public static boolean method_25441() { return class_3675.HELD_KEYS.contains(341) || class_3675.HELD_KEYS.contains(345); } // hasControlDown

    public static List<class_2561> method_25408(class_310 client, class_1799 stack) { // getTooltipFromItem
        return stack.method_7950(null, client.field_1724, null);
    }

    /** How the host shows this screen: its kind, title and widgets. */
    public String describe() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        if (field_22785 != null && !field_22785.getString().isEmpty()) sb.append(" \"").append(field_22785.getString()).append('"');
        for (class_364 child : children) sb.append(' ').append(child instanceof class_339 w ? w.describe() : child.getClass().getSimpleName());
        return sb.toString();
    }
}
