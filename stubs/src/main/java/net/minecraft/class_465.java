// Stand-in for Minecraft's HandledScreen (intermediary class_465): a plain stand-in. Its slots sit at the
// handler's slot positions; a click on one goes to the interaction manager as the game sends it.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    protected int field_2792 = 176; // backgroundWidth
    protected int field_2779 = 166; // backgroundHeight
    protected final T field_2797; // handler
    protected int field_2776; // x
    protected int field_2800; // y
    protected class_1735 field_2787; // focusedSlot

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override
    protected void method_25426() { // init
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    public T method_17577() { return field_2797; } // getScreenHandler
    public int backgroundWidth() { return field_2792; }
    public int backgroundHeight() { return field_2779; }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { // render
        // Slots and their items are not drawn here, unlike Minecraft's handled screen.
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        field_2787 = method_64240(mouseX, mouseY);
        method_2388(context, mouseX, mouseY);
        method_2380(context, mouseX, mouseY);
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY); // drawBackground

    protected void method_2388(class_332 context, int mouseX, int mouseY) { } // drawForeground

    protected void method_2380(class_332 context, int mouseX, int mouseY) { // drawMouseoverTooltip
        if (field_2787 != null && field_2787.method_7681() && field_2797.method_34255().method_7960()) {
            class_1799 stack = field_2787.method_7677();
            context.method_64038(field_22793, method_25408(field_22787, stack), stack.method_32347(), mouseX, mouseY);
        }
    }

    protected class_1735 method_64240(double mouseX, double mouseY) { // getSlotAt
        for (class_1735 slot : field_2797.field_7761) {
            double sx = mouseX - field_2776 - slot.field_7873;
            double sy = mouseY - field_2800 - slot.field_7872;
            if (sx >= -1 && sx < 17 && sy >= -1 && sy < 17) return slot;
        }
        return null;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) { // mouseClicked
        if (super.method_25402(mouseX, mouseY, button)) return true;
        class_1735 slot = method_64240(mouseX, mouseY);
        boolean outside = mouseX < field_2776 || mouseY < field_2800 || mouseX >= field_2776 + field_2792 || mouseY >= field_2800 + field_2779;
        // Every slot click is sent as a plain pickup with the pressed button; Minecraft's screen
        // also sends quick moves on Shift, clones on middle click and collect-alls on double
        // clicks.
        if (slot != null) method_2383(slot, slot.field_7874, button, class_1713.field_7790);
        else if (outside) method_2383(null, -999, button, class_1713.field_7790);
        return slot != null || outside;
    }

    /**
     * Drags pass straight to the parent here, so the cursor stack is never spread over several
     * slots as Minecraft's screen does.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { // mouseDragged
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) { // mouseReleased
        return super.method_25406(mouseX, mouseY, button);
    }

    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) { // onMouseClick
        field_22787.field_1761.method_2906(field_2797.field_7763, slotId, button, actionType, field_22787.field_1724);
    }

    @Override
    public void method_25419() { // close
        class_746 player = field_22787.field_1724;
        if (player != null) {
            if (!field_2797.method_34255().method_7960()) field_2797.method_34254(class_1799.field_8037);
            player.field_7512 = player.field_7498;
        }
        super.method_25419();
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder(super.describe()).append(" slots:");
        for (class_1735 slot : field_2797.field_7761) if (slot.method_7681()) sb.append(' ').append(slot.field_7874).append('=').append(slot.method_7677());
        if (!field_2797.method_34255().method_7960()) sb.append(" cursor=").append(field_2797.method_34255());
        return sb.toString();
    }
}
