// Stand-in for Minecraft's EntityRenderer (intermediary class_897): a plain stand-in. Its state carries the
// label; rendering prints the label when there is one.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    protected final class_898 field_4676; // dispatcher

    protected class_897(class_5617.class_5618 context) {
        this.field_4676 = context.dispatcher;
    }

    public abstract S createRenderState();

    public void method_62354(T entity, S state, float tickProgress) { // updateRenderState
        double distance = entity.method_19538().method_1025(class_310.method_1551().field_1724.method_33571());
        state.field_53337 = hasLabel(entity, distance) ? getDisplayName(entity) : null;
    }

    protected boolean hasLabel(T entity, double squaredDistanceToCamera) {
        // Only the targeted entity gets a label here; the game's base renderer also labels an
        // entity whose name is set to always show.
        return class_310.method_1498() && entity == field_4676.field_4678;
    }

    protected class_2561 getDisplayName(T entity) { return entity.method_5477(); }

    public void render(S state) {
        if (state.field_53337 != null) System.out.println("[world] nametag " + state.field_53337.getString());
    }
}
