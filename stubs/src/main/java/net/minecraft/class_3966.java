// Stand-in for Minecraft's EntityHitResult (intermediary class_3966): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_3966 extends class_239 {
    private final class_1297 entity;

    public class_3966(class_1297 entity) {
        this.entity = entity;
    }

    public class_1297 method_17782() { return entity; } // getEntity
    public class_239.class_240 method_17783() { return class_240.field_1331; } // getType
}
