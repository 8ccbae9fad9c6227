/*
 * Adds a disconnect button to the terrain-loading screen while method_1542 is false and a network
 * handler exists. The button is built in the render hook, centered horizontally and placed 50
 * pixels below the middle, and is built again whenever the screen's children no longer contain it.
 * Pressing it passes a disconnect packet, built on the client, to the network handler.
 */
package com.example.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2661;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_434;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_434.class)
public abstract class DownloadingTerrainScreenMixin extends class_437 {

    /**
     * Kept so the render hook can check whether the screen's children still hold this button.
     */
    @Unique
    private class_4185 pplmini$disconnectButton;

    /**
     * The injected method can run many times per screen; this flag keeps it to one button while the
     * screen holds it. A resize reinitializes the screen and clears its children, and the button is
     * added again.
     */
    @Unique
    private boolean pplmini$buttonAdded = false;

    protected DownloadingTerrainScreenMixin(class_2561 title) {
        super(title);
    }

    @Unique
    private void pplmini$disconnectFromServer() {
        class_310 client = class_310.method_1551();
        // Does nothing unless a player and a network handler exist when the button is pressed.
        if (client == null || client.field_1724 == null || client.method_1562() == null) return;

        // The packet's reason is the translated "multiplayer.status.disconnected" text, handed
        // straight to the handler's method_52781.
        client.method_1562().method_52781(
            new class_2661(class_2561.method_43471("multiplayer.status.disconnected")));
    }

    @Inject(method = "method_25394", at = @At("HEAD"))
    private void pplmini$addDisconnectButton(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Returns early only when the button was added and is still a child; once the children no
        // longer hold it, a new button is built and added.
        if (pplmini$buttonAdded && this.method_25396().contains(pplmini$disconnectButton)) return;

        class_310 client = class_310.method_1551();
        if (client == null) return;

        if (client.method_1542() || client.method_1562() == null) return;

        int buttonWidth = 200;
        int buttonHeight = 20;
        // Example: on an 854 by 480 screen, x = (854 - 200) / 2 = 327 and y = 480 / 2 + 50 = 290.
        int x = (field_22789 - buttonWidth) / 2;
        int y = field_22790 / 2 + 50;

        pplmini$disconnectButton = class_4185.method_46430(
            class_2561.method_43471("menu.disconnect"),
            button -> pplmini$disconnectFromServer()
        ).method_46434(x, y, buttonWidth, buttonHeight).method_46431();

        // Added as a drawable child, so it is drawn and clickable and the contains check above can
        // find it.
        this.method_37063(pplmini$disconnectButton);
        pplmini$buttonAdded = true;
    }
}
