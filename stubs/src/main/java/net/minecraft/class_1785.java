// Stand-in for Minecraft's EntityBucketItem (intermediary class_1785): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_1785 extends class_1792 {
    private final class_1299<?> field_7991; // entityType

    public class_1785(class_2960 id, class_1299<?> entityType) {
        super(id);
        this.field_7991 = entityType;
    }
}
