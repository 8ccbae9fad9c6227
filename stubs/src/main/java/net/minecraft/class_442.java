// Stand-in for Minecraft's TitleScreen (intermediary class_442): a plain stand-in with the main menu buttons.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43471("narrator.screen.title"));
    }

    @Override
    protected void method_25426() { // init
        int y = field_22790 / 4 + 48;
        for (String key : new String[] {"menu.singleplayer", "menu.multiplayer", "menu.online", "menu.options", "menu.quit"}) {
            // The buttons do nothing when pressed in this stub, unlike Minecraft's, whose buttons
            // open their screens or quit.
            method_37063(class_4185.method_46430(class_2561.method_43471(key), button -> { }).method_46434(field_22789 / 2 - 100, y, 200, 20).method_46431());
            y += 24;
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { // render
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25422() { return false; } // shouldCloseOnEsc
}
