// Stand-in for Minecraft's MinecraftClient (intermediary class_310): a plain stand-in, the client the host
// drives: the screen shown, the world and player while connected, the HUD, the resource packs.
package net.minecraft;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

import java.io.File;
import java.util.concurrent.CompletableFuture;

public class class_310 {
    private static class_310 instance;
    public class_638 field_1687; // world
    public final class_315 field_1690; // options
    public final File field_1697; // runDirectory
    public final class_329 field_1705; // inGameHud
    public class_746 field_1724; // player
    public class_437 field_1755; // currentScreen
    public class_636 field_1761; // interactionManager
    public class_239 field_1765; // crosshairTarget
    public final class_761 field_1769; // worldRenderer
    public final class_327 field_1772 = new class_327(); // textRenderer
    public final class_309 field_1774 = new class_309(this); // keyboard
    public int ticks;
    private class_642 serverEntry;
    private class_634 networkHandler;
    private final class_374 toastManager = new class_374();
    private final class_1041 window = new class_1041();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_3283 resourcePackManager;
    private final class_10093 mapTextureManager = new class_10093();
    private final class_1144 soundManager = new class_1144();
    public final class_702 field_1713 = new class_702(); // particleManager

    public class_310(File runDirectory) {
        instance = this;
        this.field_1697 = runDirectory;
        this.field_1690 = new class_315();
        this.field_1705 = new class_329(this);
        this.field_1769 = new class_761(this);
        this.resourcePackManager = new class_3283(new File(runDirectory, "resourcepacks").toPath());
    }

    /**
     * Always false here; the game reports whether it is paused.
     */
    public boolean method_1493() { return false; } // isPaused
    public static boolean method_1498() { return !instance.field_1690.field_1842; } // isHudEnabled
    public static class_310 method_1551() { return instance; } // getInstance
    public class_3283 method_1520() { return resourcePackManager; } // getResourcePackManager
    /**
     * Always false here, where the game reports an integrated server.
     */
    public boolean method_1542() { return false; } // isInSingleplayer
    public class_642 method_1558() { return serverEntry; } // getCurrentServerEntry
    /**
     * Returns the player, where the game returns the entity the camera follows, which can be
     * another.
     */
    public class_1297 method_1560() { return field_1724; } // getCameraEntity
    public class_634 method_1562() { return networkHandler; } // getNetworkHandler
    public class_374 method_1566() { return toastManager; } // getToastManager
    public class_1041 method_22683() { return window; } // getWindow
    public class_4599 method_22940() { return bufferBuilders; } // getBufferBuilders
    public class_10093 method_61965() { return mapTextureManager; } // getMapTextureManager
    public class_1144 method_1483() { return soundManager; } // getSoundManager

    /**
     * Also prints what is shown, and falls back to the title screen when there is no player, where
     * the game checks for no world.
     */
    public void method_1507(class_437 screen) { // setScreen
        if (field_1755 != null) field_1755.method_25432();
        if (screen == null && field_1724 == null) screen = new class_442();
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
            System.out.println("[screen] " + screen.describe());
        } else {
            System.out.println("[screen] none");
        }
    }

    /** Reloads every resource listener over the enabled packs, as the game does on F3+T. */
    public CompletableFuture<Void> method_1521() { // reloadResources
        resourcePackManager.method_14445();
        return resourcePackManager.reload();
    }

    private final java.util.Queue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();
    private final Thread thread = Thread.currentThread();

    /** Runs the task on the client thread: now when called there, else at the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tasks.add(task);
    }

    /** Runs the tasks handed over from other threads. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** The keys the game itself handles while no screen is open: inventory, chat, hotbar slots. */
    public void handleInputEvents() {
        if (field_1724 == null) return;
        while (field_1690.field_1822.method_1436()) method_1507(new class_490(field_1724));
        while (field_1690.field_1890.method_1436()) method_1507(new class_408(""));
        for (int i = 0; i < 9; i++) {
            while (field_1690.hotbarKeys[i].method_1436()) field_1724.method_31548().method_61496(i);
        }
        while (field_1690.field_1886.method_1436()) if (field_1765 instanceof class_3966 hit) field_1761.method_2918(field_1724, hit.method_17782());
    }

    /** The play state is ready on a server: world, player and handler exist, JOIN fires. */
    public void joinWorld(class_642 server, class_634 handler, class_638 world) {
        this.serverEntry = server;
        this.networkHandler = handler;
        this.field_1687 = world;
        this.field_1761 = new class_636();
        this.field_1724 = new class_746(world, handler);
        world.entities.add(field_1724);
        method_1507(null);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, null, this);
    }

    /** Leaves the server: DISCONNECT fires, then world and player are gone and the title screen shows. */
    public void disconnect(class_2561 reason) {
        if (networkHandler == null) return;
        class_634 handler = networkHandler;
        System.out.println("[disconnect] " + reason.getString());
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, this);
        handler.connection.open = false;
        field_1705.method_1740().method_1801();
        networkHandler = null;
        serverEntry = null;
        field_1687 = null;
        field_1724 = null;
        field_1761 = null;
        field_1765 = null;
        method_1507(new class_442());
    }
}
