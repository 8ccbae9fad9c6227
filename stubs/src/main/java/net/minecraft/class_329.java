// Stand-in for Minecraft's InGameHud (intermediary class_329): a plain stand-in. The action bar is printed
// when it changes; render draws the overlays, the hotbar, the tab list while its key is held and the HUD
// callbacks into the DrawContext.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    static final class_2960 PUMPKIN_BLUR = class_2960.method_60656("textures/misc/pumpkinblur.png");
    private final class_310 field_2035; // client
    private class_2561 field_2018; // overlayMessage
    private int field_2041; // overlayRemaining
    private final class_338 chatHud;
    private final class_337 bossBarHud = new class_337();
    private final class_355 playerListHud;

    public class_329(class_310 client) {
        this.field_2035 = client;
        this.chatHud = new class_338(client);
        this.playerListHud = new class_355(client);
    }

    public class_337 method_1740() { return bossBarHud; } // getBossBarHud
    public class_338 method_1743() { return chatHud; } // getChatHud
    public class_355 method_1750() { return playerListHud; } // getPlayerListHud

    public void method_1758(class_2561 message, boolean tinted) { // setOverlayMessage
        if (field_2018 == null || !field_2018.getString().equals(message.getString())) System.out.println("[actionbar] " + message.getString());
        field_2018 = message;
        field_2041 = 60;
    }

    public void method_1753(class_332 context, class_9779 tickCounter) { // render
        if (field_2035.field_1690.field_1842) return;
        method_55798(context, tickCounter);
        method_1759(context, tickCounter);
        if (field_2018 != null && field_2041 > 0) context.method_51439(field_2035.field_1772, field_2018, 0, 0, -1, true);
        for (class_345 bar : bossBarHud.bossBars.values()) context.method_51439(field_2035.field_1772, bar.name, 0, 0, -1, true);
        if (field_2035.field_1690.field_1907.method_1434() && field_2035.method_1562() != null) playerListHud.render(context);
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    /**
     * Draws nothing; the game draws the hotbar here.
     */
    public void method_1759(class_332 context, class_9779 tickCounter) { } // renderHotbar

    public void method_31977(class_332 context, class_2960 texture, float opacity) { // renderOverlay
        // Skips only zero opacity and draws at no size; the game stretches the texture over the
        // screen, faded by the opacity.
        if (opacity > 0) context.method_25290(null, texture, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Only the pumpkin blur; the game also draws the vignette, spyglass, powder snow and portal
     * overlays.
     */
    public void method_55798(class_332 context, class_9779 tickCounter) { // renderMiscOverlays
        if (field_2035.field_1724 != null && field_2035.field_1724.method_6118(class_1304.HEAD).method_31574(class_1802.field_17519)) {
            method_31977(context, PUMPKIN_BLUR, 1f);
        }
    }

    /** One game tick: the action bar fades. */
    public void tick() {
        if (field_2041 > 0) field_2041--;
    }
}
