// Stand-in for Minecraft's ClickEvent (intermediary class_2558): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.net.URI;

public interface class_2558 {
    /** Copies its value to the clipboard when clicked. */
    record class_10606(String comp_3506) implements class_2558 { }

    /** Opens its address when clicked. */
    record class_10608(URI comp_3510) implements class_2558 { }

    /** Runs its command when clicked. */
    record class_10609(String comp_3511) implements class_2558 { }
}
