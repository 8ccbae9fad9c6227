// Stand-in for Fabric API's Screens: a screen's widgets as a list; widgets added to it join the screen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_437;

public final class Screens {
    private Screens() {}

    public static List<class_339> getButtons(class_437 screen) {
        return screen.fabric_getButtons();
    }
}
