// Stand-in for Minecraft's Style (intermediary class_2583): a plain stand-in, only what the mod uses.
package net.minecraft;

/** Immutable: each with-method returns a changed copy. */
public class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, false, null, null); // EMPTY

    public final class_5251 color;
    public final boolean bold;
    public final class_2558 clickEvent;
    public final class_2568 hoverEvent;

    class_2583(class_5251 color, boolean bold, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_2583 method_10949(class_2568 hover) { return new class_2583(color, bold, clickEvent, hover); } // withHoverEvent
    public class_2583 method_10958(class_2558 click) { return new class_2583(color, bold, click, hoverEvent); } // withClickEvent

    /**
     * The game's withColor(Formatting) never sets bold: it sets the formatting's colour, or no
     * colour for a formatting that has none.
     */
    public class_2583 method_10977(class_124 formatting) { // withColor
        if (formatting == class_124.field_1067) return new class_2583(color, true, clickEvent, hoverEvent);
        return method_27703(class_5251.method_27718(formatting));
    }

    public class_2583 method_27703(class_5251 c) { return new class_2583(c, bold, clickEvent, hoverEvent); } // withColor

    boolean isEmpty() { return color == null && !bold && clickEvent == null && hoverEvent == null; }
}
