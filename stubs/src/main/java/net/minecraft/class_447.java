// Stand-in for Minecraft's StatsScreen (intermediary class_447): a plain stand-in. Opening it asks the server for
// the player's statistics; it shows its title.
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
    protected void method_25426() { // init
        field_22787.method_1562().statsRequested = true;
        System.out.println("[server] request stats");
        // Only the title is drawn here; Minecraft's stats screen goes on to show the general, item
        // and mob lists.
        method_37063(new class_7842(0, 20, field_22789, 9, field_22785, field_22793) {
            @Override
            protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) { context.method_27535(field_22793, method_25369(), 0, 20, -1); }
        });
    }

    @Override
    public void method_25419() { field_22787.method_1507(parent); } // close
}
