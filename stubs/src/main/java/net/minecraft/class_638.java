// Stand-in for Minecraft's ClientWorld (intermediary class_638): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key) {
        super(key);
    }

    public Iterable<class_1297> method_18112() { return entities; } // getEntities

    /** The maps whose data the server has sent, by id. */
    public final java.util.Map<class_9209, class_22> maps = new java.util.HashMap<>();

    public class_22 method_17891(class_9209 id) { return maps.get(id); } // getMapState
}
