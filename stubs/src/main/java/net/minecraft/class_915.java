// Stand-in for Minecraft's ItemFrameEntityRenderer (intermediary class_915): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_915<T extends class_1533> extends class_897<T, class_10040> {
    public class_915(class_5617.class_5618 context) {
        super(context);
    }

    public class_10040 createRenderState() { return new class_10040(); }

    @Override
    protected boolean hasLabel(T entity, double squaredDistanceToCamera) { return method_23176(entity, squaredDistanceToCamera); }

    protected boolean method_23176(T entity, double squaredDistanceToCamera) { // hasLabel
        return class_310.method_1498() && !entity.method_6940().method_7960() && entity.method_6940().method_57826(class_9334.field_49631)
            && field_4676.field_4678 == entity;
    }

    @Override
    protected class_2561 getDisplayName(T entity) { return method_62472(entity); }

    protected class_2561 method_62472(T entity) { return entity.method_6940().method_7964(); } // getDisplayName
}
