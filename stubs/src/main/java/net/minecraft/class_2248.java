// Stand-in for Minecraft's Block (intermediary class_2248): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_2248 extends class_4970 {
    final String id;
    final boolean invisible;
    private final class_2680 defaultState = new class_2680(this);
    static final java.util.Map<String, class_2248> BY_ID = new java.util.HashMap<>(); // every block made, by id

    public class_2248(String id, boolean invisible) {
        this.id = id;
        this.invisible = invisible;
        BY_ID.putIfAbsent(id, this);
    }

    public class_2680 method_9564() { return defaultState; } // getDefaultState

    /**
     * Gives the bare id; the game's Block prints Block{id}.
     */
    @Override
    public String toString() { return id; }
}
