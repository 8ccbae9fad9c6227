// Stand-in for Minecraft's SignBlockEntity (intermediary class_2625): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_2625 extends class_2586 {
    private final class_8242 frontText;

    /**
     * Takes the front lines directly; the game's constructor takes a position and a block state.
     */
    public class_2625(class_2338 pos, String... lines) {
        super(pos);
        this.frontText = new class_8242(lines);
    }

    public class_8242 method_49853() { return frontText; } // getFrontText
}
