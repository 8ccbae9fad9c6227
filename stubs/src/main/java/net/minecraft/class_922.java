// Stand-in for Minecraft's LivingEntityRenderer (intermediary class_922): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_922<T extends class_1309, S extends class_10017, M> extends class_897<T, S> {
    private final java.util.function.Supplier<S> stateFactory;

    public class_922(class_5617.class_5618 context, java.util.function.Supplier<S> stateFactory) {
        super(context);
        this.stateFactory = stateFactory;
    }

    public S createRenderState() { return stateFactory.get(); }

    @Override
    protected boolean hasLabel(T entity, double squaredDistanceToCamera) { return method_4055(entity, squaredDistanceToCamera); }

    protected boolean method_4055(T entity, double squaredDistanceToCamera) { // hasLabel
        if (squaredDistanceToCamera >= (entity.method_5715() ? 32 * 32 : 64 * 64)) return false;
        class_310 client = class_310.method_1551();
        // Team name-tag rules and riders are not checked here, unlike in the game's renderer.
        return class_310.method_1498() && entity != client.method_1560() && !entity.method_5756(client.field_1724);
    }
}
