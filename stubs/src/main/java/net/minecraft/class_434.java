// Stand-in for Minecraft's DownloadingTerrainScreen (intermediary class_434): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_434 extends class_437 {
    public class_434() {
        super(class_2561.method_43471("download.pending"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { // render
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25422() { return false; } // shouldCloseOnEsc
}
