// Stand-in for Minecraft's ChatHud (intermediary class_338): a plain stand-in; each line shown is printed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    private final class_310 client;
    public final List<class_303> messages = new ArrayList<>();
    private final List<class_303.class_7590> field_2064 = new ArrayList<>(); // visibleMessages

    public class_338(class_310 client) {
        this.client = client;
    }

    public void method_1812(class_2561 message) { // addMessage
        class_303 line = new class_303(client.ticks, message);
        // Messages are kept without limit here, where the game drops all but the newest 100.
        messages.add(0, line);
        method_1815(line);
    }

    private void method_1815(class_303 line) { // addVisibleMessage
        String text = line.comp_893().getString();
        field_2064.add(0, new class_303.class_7590(line.comp_892(), () -> text, true));
        System.out.println("[chat] " + text);
    }

    /** Shows the kept messages again, oldest first. */
    public void method_1817() { // reset
        field_2064.clear();
        for (int i = messages.size() - 1; i >= 0; i--) method_1815(messages.get(i));
    }
}
