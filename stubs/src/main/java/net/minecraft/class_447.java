// Stand-in for Minecraft's StatsScreen (intermediary class_447): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_447 extends class_437 {
    private final class_437 parent;
    private final class_3469 statHandler;

    public class_447(class_437 parent, class_3469 statHandler) {
        super(class_2561.method_43471("gui.stats"));
        this.parent = parent;
        this.statHandler = statHandler;
    }

    @Override
    public void method_25419() { field_22787.method_1507(parent); } // close
}
