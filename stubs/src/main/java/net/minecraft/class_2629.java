// Stand-in for Minecraft's BossBarS2CPacket (intermediary class_2629): a plain stand-in, the action and the bar.
package net.minecraft;

import java.util.UUID;

public class class_2629 implements class_2596<class_8705> {
    public final String action;
    public final UUID uuid;
    public final class_1259 bar;

    private class_2629(String action, UUID uuid, class_1259 bar) {
        this.action = action;
        this.uuid = uuid;
        this.bar = bar;
    }

    /**
     * Ignores the listener and passes itself straight to the boss bar HUD's method_1795; the game
     * calls the listener's boss bar handler.
     */
    @Override
    public void method_11054(class_8705 listener) { class_310.method_1551().field_1705.method_1740().method_1795(this); }

    public static class_2629 method_34089(class_1259 bar) { return new class_2629("add", bar.uuid, bar); } // add
    public static class_2629 method_34090(UUID uuid) { return new class_2629("remove", uuid, null); } // remove
    public static class_2629 method_34094(class_1259 bar) { return new class_2629("progress", bar.uuid, bar); } // updateProgress
    public static class_2629 method_34096(class_1259 bar) { return new class_2629("name", bar.uuid, bar); } // updateName
    public static class_2629 method_34097(class_1259 bar) { return new class_2629("style", bar.uuid, bar); } // updateStyle
}
