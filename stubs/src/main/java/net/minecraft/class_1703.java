// Stand-in for Minecraft's ScreenHandler (intermediary class_1703): a plain stand-in holding slots and the
// cursor stack; a PICKUP click moves items as the game does.
package net.minecraft;

public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = new class_2371<>(); // slots
    public final int field_7763; // syncId
    private final class_3917<?> type;
    private class_1799 cursor = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    protected class_1735 method_7621(class_1735 slot) { // addSlot
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_1735 method_7611(int index) { return field_7761.get(index); } // getSlot
    public class_1799 method_34255() { return cursor; } // getCursorStack
    public void method_34254(class_1799 stack) { cursor = stack; } // setCursorStack

    /** A click on a slot (or outside, -999): left picks up, puts down, merges or swaps; right halves or puts one. */
    public void method_7593(int slotIndex, int button, class_1713 action, class_1657 player) { // onSlotClick
        if (action == class_1713.field_7795 && cursor.method_7960() && slotIndex >= 0 && slotIndex < field_7761.size()) { // THROW: one, or the stack with button 1
            class_1735 slot = field_7761.get(slotIndex);
            if (slot.method_7681()) player.method_7328(split(slot.method_7677(), button == 1 ? slot.method_7677().method_7947() : 1, slot), true);
            return;
        }
        // Every action except PICKUP and THROW is ignored here, unlike the game, which also
        // handles shift-clicks, hotbar swaps, cloning and the rest.
        if (action != class_1713.field_7790) return;
        if (slotIndex == -999) {
            // The whole cursor stack just vanishes here, whichever button is used; the game drops
            // it into the world, or only one item on a right click.
            if (!cursor.method_7960()) cursor = class_1799.field_8037;
            return;
        }
        if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotIndex);
        class_1799 inSlot = slot.method_7677();
        if (cursor.method_7960()) {
            if (inSlot.method_7960()) return;
            int take = button == 0 ? inSlot.method_7947() : (inSlot.method_7947() + 1) / 2;
            cursor = split(inSlot, take, slot);
        } else if (inSlot.method_7960() || class_1799.method_31577(inSlot, cursor)) {
            int room = (inSlot.method_7960() ? cursor.method_7914() : inSlot.method_7914() - inSlot.method_7947());
            int put = Math.min(room, button == 0 ? cursor.method_7947() : 1);
            if (put <= 0) return;
            class_1799 placed = cursor.method_7972();
            placed.method_7939(inSlot.method_7947() + put);
            slot.method_53512(placed);
            cursor = split(cursor, cursor.method_7947() - put, null);
        } else if (button == 0) {
            slot.method_53512(cursor);
            cursor = inSlot;
        }
    }

    /** Takes count from stack (leaving the rest in slot, when given) and returns the taken part. */
    private static class_1799 split(class_1799 stack, int count, class_1735 slot) {
        if (count <= 0) return class_1799.field_8037;
        class_1799 taken = stack.method_7972();
        taken.method_7939(count);
        class_1799 rest = stack.method_7972();
        rest.method_7939(stack.method_7947() - count);
        if (slot != null) slot.method_53512(rest.method_7947() > 0 ? rest : class_1799.field_8037);
        return taken;
    }

    @Override
    public String toString() { return (type == null ? "player" : type.name) + " #" + field_7763; }
}
