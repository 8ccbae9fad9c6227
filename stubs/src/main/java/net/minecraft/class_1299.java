// Stand-in for Minecraft's EntityType (intermediary class_1299): a plain stand-in naming an entity kind.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public final class_2960 id;

    public class_1299(class_2960 id) {
        this.id = id;
    }

    /** A new entity of this kind in the world (here every kind is a plain living entity). */
    @SuppressWarnings("unchecked")
    public T method_5883(class_1937 world, class_3730 reason) { // create
        // Every kind becomes a bare living entity here; the game builds the type's own entity
        // class.
        return (T) new class_1309((class_1299<? extends class_1309>) this, world) { };
    }

    @Override
    public String toString() { return id.toString(); }
}
