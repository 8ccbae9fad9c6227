// Stand-in for Minecraft's EntityRenderDispatcher (intermediary class_898): a plain stand-in that picks a
// renderer per entity and renders what passes shouldRender.
package net.minecraft;

public class class_898 {
    public class_1297 field_4678; // targetedEntity
    private final class_5617.class_5618 context = new class_5617.class_5618(this);
    private final class_915<class_1533> itemFrameRenderer = new class_915<>(context);
    private final class_922<class_1309, class_10017, Object> livingRenderer = new class_922<>(context, class_10017::new);
    private final class_897<class_1297, class_10017> plainRenderer = new class_897<>(context) {
        public class_10017 createRenderState() { return new class_10017(); }
    };

    /**
     * Always true here; the game asks the entity's renderer, which culls by distance and frustum.
     */
    public boolean method_3950(class_1297 entity, class_4604 frustum, double x, double y, double z) { return true; } // shouldRender

    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<T, ?> getRenderer(T entity) {
        if (entity instanceof class_1533) return (class_897<T, ?>) (Object) itemFrameRenderer;
        if (entity instanceof class_1309) return (class_897<T, ?>) (Object) livingRenderer;
        return (class_897<T, ?>) plainRenderer;
    }

    /** One entity as the world renderer draws it: the state updated, then drawn. */
    public <T extends class_1297, S extends class_10017> void render(T entity, float tickProgress) {
        @SuppressWarnings("unchecked")
        class_897<T, S> renderer = (class_897<T, S>) getRenderer(entity);
        S state = renderer.createRenderState();
        renderer.method_62354(entity, state, tickProgress);
        renderer.render(state);
    }
}
