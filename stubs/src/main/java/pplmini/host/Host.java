// Part of the host stand-in: what Fabric and the game do around the mod, and no more. It reads
// fabric.mod.json, calls the main and client entrypoints, fires the client command registration, opens
// the title screen, then reads one input line at a time and acts as the game would (see README).
package pplmini.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;
import io.netty.buffer.Unpooled;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;
import org.joml.Matrix4f;
import org.joml.Vector4f;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ProxySelector;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class Host {
    public final class_310 client;
    public final JsonObject modJson;
    private class_3222 serverPlayer;
    private final List<Object> clientEntrypoints = new ArrayList<>();
    private boolean loaded;
    private double mouseX, mouseY; // the cursor, where the last mouse verb left it
    private int playTicks; // the server's play-time statistic of the player

    private Host(Path runDir) throws Exception {
        System.setProperty("pplmini.runDir", runDir.toString());
        runDir.toFile().mkdirs();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (var in = loader.getResourceAsStream("fabric.mod.json")) {
            modJson = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        client = new class_310(runDir.toFile());
        for (Object main : entrypoints("main")) ((ModInitializer) main).onInitialize();
        for (Object each : entrypoints("client")) {
            ((ClientModInitializer) each).onInitializeClient();
            clientEntrypoints.add(each);
        }
        client.field_1690.loadKeys();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // Commands are registered once here, at startup, with a fixed registry access, while
        // Fabric API fires this registration when a world is joined, with that world's registries.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, class_5455.INSTANCE);
        ClientCommandManager.setActiveDispatcher(dispatcher);
    }

    /** The game has finished loading: the title screen opens. */
    private void finishLoading() {
        loaded = true;
        client.method_1507(new class_442());
    }

    /** Starts the game in the run folder with the mod loaded, as far as the title screen. */
    public static Host start(Path runDir) throws Exception {
        Host host = new Host(runDir);
        host.finishLoading();
        return host;
    }

    private List<Object> entrypoints(String name) throws Exception {
        List<Object> list = new ArrayList<>();
        JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has(name)) return list;
        for (var element : entrypoints.getAsJsonArray(name)) {
            // Only a class name is handled: it is built with its no-argument constructor, and an
            // object entry's adapter is ignored. Fabric Loader's default adapter also accepts
            // Class::member values, which fail at Class.forName here.
            String className = element.isJsonObject() ? element.getAsJsonObject().get("value").getAsString() : element.getAsString();
            list.add(Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance());
        }
        return list;
    }

    public static void main(String[] args) throws Exception {
        pplmini.services.LocalServices.shared();
        Host host = new Host(Path.of(args.length > 0 ? args[0] : System.getProperty("pplmini.runDir", ".")).toAbsolutePath());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                host.run(line);
            } catch (Exception e) { // the game crashes: it ends, as the real one does
                e.printStackTrace(System.out);
                System.exit(1);
            }
        }
        System.out.println("[host] end of input");
        System.exit(0);
    }

    /** One input line: a verb and its arguments. */
    public void run(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] a = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        // Requests at the top of the input are made while the game is still starting.
        if (!loaded && !words[0].equals("url")) finishLoading();
        switch (words[0]) {
            case "join" -> join(rest);
            case "leave" -> leave();
            case "tick" -> tick(a.length > 0 ? Integer.parseInt(a[0]) : 1, a.length > 1 && a[1].equals("quiet"));
            case "server" -> server(a[0], Boolean.parseBoolean(a[1]));
            case "chat" -> chat(rest);
            case "say" -> say(rest);
            case "key" -> key(rest);
            case "hold", "unhold" -> {
                boolean down = words[0].equals("hold");
                if (!rest.matches("\\d+")) Arrays.stream(client.field_1690.field_1839).filter(k -> k.method_1431().equals(rest)).forEach(k -> k.method_23481(down));
                else if (down) class_3675.HELD_KEYS.add(Integer.parseInt(rest));
                else class_3675.HELD_KEYS.remove(Integer.parseInt(rest));
            }
            case "clipboard" -> clipboard(rest);
            case "screen" -> screen();
            case "click" -> click(rest);
            case "type" -> type(rest);
            case "esc" -> client.field_1755.method_25404(256, 0, 0);
            case "config" -> config();
            case "open" -> open(Integer.parseInt(rest));
            case "anvil" -> anvil();
            case "press" -> mouse(a, 0);
            case "drag" -> mouse(a, 1);
            case "release" -> mouse(a, 2);
            case "move" -> mouse(a, 3);
            case "scroll" -> client.field_1755.method_25401(0, 0, 0, Double.parseDouble(rest));
            case "tab" -> tab(a, rest);
            case "pos" -> pos(a);
            case "fly" -> { // in the air with a velocity (blocks a tick), until the next pos
                client.field_1724.onGround = false;
                client.field_1724.velocity = new class_243(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            }
            case "dimension" -> dimension(rest);
            case "effect" -> effect(a[0], Integer.parseInt(a[1]), a[2].equals("infinite") ? -1 : Integer.parseInt(a[2]) * 20);
            case "weather" -> weather(rest);
            case "item" -> item(a);
            case "tooltip" -> tooltip(Integer.parseInt(rest));
            case "enchant" -> enchant(Integer.parseInt(a[0]), a[1], Integer.parseInt(a[2]));
            case "repaircost" -> client.field_1724.method_31548().method_5438(Integer.parseInt(a[0])).method_57379(class_9334.field_49639, Integer.parseInt(a[1]));
            case "fill" -> fill(Integer.parseInt(a[0]), a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "page" -> page(Integer.parseInt(a[0]), rest.substring(a[0].length()).trim());
            case "map" -> map(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
            case "pack" -> {
                client.method_1520().method_14445();
                System.out.println("[pack] " + (client.method_1520().method_49427("file/" + rest) ? "enabled " : "not found ") + rest);
            }
            case "sign" -> sign(rest);
            case "signedit" -> receive(handler -> client.field_1724.method_7311((class_2625) client.field_1687.method_8321(blockPos(a, 0)), true));
            case "itemframe" -> itemframe(a);
            case "player" -> player(a);
            case "block" -> client.field_1687.blocks.put(blockPos(a, 0), class_2246.byId(a[3].contains(":") ? a[3] : "minecraft:" + a[3]).method_9564());
            case "sound" -> sound(a);
            case "badpacket" -> client.method_1562().channel.pipeline().fireExceptionCaught(rest.equals("timeout")
                ? io.netty.handler.timeout.ReadTimeoutException.INSTANCE : new io.netty.handler.codec.DecoderException(rest));
            case "target" -> client.field_1765 = a.length == 1 ? new class_3966(client.field_1687.entities.stream().filter(e -> e.method_5477().getString().equals(a[0])).findFirst().orElseThrow())
                : new class_3965(blockPos(a, 0));
            case "mine" -> {
                client.field_1765 = new class_3965(blockPos(a, 0));
                client.field_1761.attack(blockPos(a, 0));
                client.field_1690.field_1886.method_23481(true);
            }
            case "hud" -> hud();
            case "frame" -> frame();
            case "reload" -> reload();
            case "url" -> url(rest);
            default -> System.out.println("[host] unknown verb: " + words[0]);
        }
    }

    // --- connection -------------------------------------------------------------------------------

    /** Connects as the multiplayer screen does, through the game's connect screen. */
    public void join(String address) {
        class_412.method_36877(new class_442(), client, class_639.method_2950(address), new class_642(address, address, class_642.class_8678.field_45611), false, null);
        serverPlayer = new class_3222(client.field_1687, new GameProfile(client.field_1724.method_5667(), client.field_1724.method_5477().getString()));
    }

    public void leave() {
        client.disconnect(class_2561.method_43471("disconnect.quitting"));
        serverPlayer = null;
    }

    /** Game ticks; each brings the server's keep-alive packet unless quiet (no packets arrive, and each tick lasts its real 50 ms). */
    public void tick(int n, boolean quiet) {
        for (int i = 0; i < n; i++) {
            client.runTasks();
            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
            if (client.field_1755 == null) client.handleInputEvents();
            class_746 player = client.field_1724;
            if (player != null) {
                if (!quiet) receive(listener -> { });
                else java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
                client.field_1761.tick();
                for (class_1297 entity : new ArrayList<>(client.field_1687.entities)) entity.method_5773();
                int ticks = ++playTicks; // the server counts the player's play time; the client hears it when it asks
                if (!quiet && player.field_3944.statsRequested) {
                    player.field_3944.statsRequested = false;
                    receive(handler -> player.method_3143().method_15023(player, class_3468.field_15419.method_14956(class_3468.field_15417), ticks));
                }
                client.field_1687.timeOfDay++;
            }
            client.field_1705.tick();
            client.ticks++;
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    /** A packet from the server: it arrives on the connection's channel and is applied to the handler. */
    private void receive(java.util.function.Consumer<class_634> apply) {
        class_634 handler = client.method_1562();
        handler.channel.writeInbound(new class_2596<class_8705>() {
            public void method_11054(class_8705 listener) { apply.accept(handler); }
        });
    }

    /** A client payload reaching the server: written with its codec, read back, handed to the receiver. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void server(String payload, boolean flag) {
        class_2960 id = class_2960.method_60654(payload.contains(":") ? payload : "pplmini:" + payload);
        class_9139 codec = PayloadTypeRegistry.playC2S().get(id);
        if (codec == null) {
            System.out.println("[host] no payload type " + id);
            return;
        }
        class_9129 buf = new class_9129(Unpooled.buffer());
        // The payload is built by decoding a buffer that holds only the flag byte. So only payload
        // types whose codec can be read from that one boolean can be sent. In the game, the client
        // builds the payload object itself.
        codec.encode(buf, (class_8710) codec.decode(new class_9129(Unpooled.buffer().writeBoolean(flag))));
        class_8710 decoded = (class_8710) codec.decode(buf);
        // A screen the client closed is closed on the server too (the client said so when it closed).
        if (client.field_1724.field_7512 == client.field_1724.field_7498) serverPlayer.field_7512 = serverPlayer.field_7498;
        if (!ServerPlayNetworking.receive(decoded, new ServerPlayNetworking.Context(serverPlayer, Runnable::run))) {
            System.out.println("[host] no receiver for " + id);
        }
        StringBuilder sb = contents(new StringBuilder("[server] inventory:"), serverPlayer.method_31548());
        if (serverPlayer.field_7512 instanceof class_1707 chest) contents(sb.append(" | container:"), chest.method_7629());
        System.out.println(sb);
    }

    private static StringBuilder contents(StringBuilder sb, class_1263 inventory) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960()) sb.append(' ').append(i).append('=').append(stack);
        }
        return sb;
    }

    // --- chat and keys ----------------------------------------------------------------------------

    /** A chat message from the server: the CHAT event, then the chat HUD. */
    public void chat(String text) {
        class_2561 message = class_2561.method_43470(text);
        receive(handler -> {
            // The signed message, sender and message parameters are passed as null, while in the
            // game the parameters always come with a chat message.
            ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(message, null, null, null, Instant.now());
            client.field_1705.method_1743().method_1812(message);
        });
    }

    /** Typed into the chat screen and sent with Enter. */
    public void say(String text) {
        if (client.field_1724 == null) { // the game opens no chat outside a world
            System.out.println("[host] no chat: not in a world");
            return;
        }
        client.method_1507(new class_408(""));
        type(text);
        client.field_1755.method_25404(257, 0, 0);
    }

    /** A key binding pressed and released (by its translation key); an open screen gets the key too. */
    public void key(String translationKey) {
        class_304 binding = Arrays.stream(client.field_1690.field_1839).filter(k -> k.method_1431().equals(translationKey)).findFirst().orElse(null);
        if (binding == null) {
            System.out.println("[host] no key binding " + translationKey);
            return;
        }
        if (client.field_1755 != null) client.field_1755.method_25404(binding.code(), 0, 0);
        binding.method_23481(true);
        binding.method_23481(false);
    }

    /** Puts text on the clipboard; with no text, shows what the clipboard holds. */
    public void clipboard(String text) {
        if (text.isEmpty()) System.out.println("[clipboard] " + client.field_1774.method_1460().replace("\n", "\\n"));
        else client.field_1774.method_1455(text.replace("\\n", "\n"));
    }

    // --- screens ----------------------------------------------------------------------------------

    /** Shows the open screen: its widgets, then what it draws. */
    public void screen() {
        class_437 screen = client.field_1755;
        if (screen == null) {
            System.out.println("[screen] none");
            return;
        }
        System.out.println("[screen] " + screen.describe());
        render(screen);
    }

    /** Draws a screen, then what mods draw after it (Fabric's after-render event). */
    private void render(class_437 screen) {
        class_332 context = new class_332(client, "screen");
        // The delta is always 1 here, while the game passes a value from its render tick counter
        // that changes from frame to frame.
        screen.method_25394(context, (int) mouseX, (int) mouseY, 1f);
        ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, (int) mouseX, (int) mouseY, 1f);
    }

    /** A left click on the middle of the first widget whose label (an icon's: tooltip) contains the text. */
    public void click(String label) {
        for (class_364 child : List.copyOf(client.field_1755.method_25396())) {
            if (child instanceof class_339 widget && widget.shownLabel().contains(label)) {
                double x = widget.method_46426() + widget.method_25368() / 2.0;
                double y = widget.method_46427() + widget.method_25364() / 2.0;
                client.field_1755.method_25402(x, y, 0);
                if (client.field_1755 != null) client.field_1755.method_25406(x, y, 0);
                return;
            }
        }
        System.out.println("[host] no widget " + label);
    }

    /** Characters typed into the focused widget. */
    public void type(String text) {
        for (char c : text.toCharArray()) client.field_1755.method_25400(c, 0);
    }

    /** The config screen, as ModMenu opens it from the mod list (in a world: reached from the pause menu). */
    public void config() throws Exception {
        class_437 modList = client.field_1755 != null ? client.field_1755 : new class_437(class_2561.method_43470("Mods")) { };
        for (Object entry : entrypoints("modmenu")) client.method_1507(((ModMenuApi) entry).getModConfigScreenFactory().create(modList));
    }

    /** An empty chest of rows x 9 slots opened by the server: the server's player has it open too, with the server's copy of its items. */
    public void open(int rows) {
        class_1277 chest = new class_1277(rows * 9);
        // The sync id comes from the client tick count plus one. A real server counts its own
        // container ids from 1 to 100 and then starts again at 1.
        class_1707 handler = new class_1707(client.ticks + 1, client.field_1724.method_31548(), chest, rows);
        client.field_1724.field_7512 = handler;
        if (serverPlayer != null) serverPlayer.field_7512 = new class_1707(handler.field_7763, serverPlayer.method_31548(), new class_1277(rows * 9), rows);
        client.method_1507(new class_476(handler, client.field_1724.method_31548(), class_2561.method_43471("container.chest")));
    }

    /** The server plays a sound to the player (n times). */
    private void sound(String[] a) {
        class_2960 id = class_2960.method_60654(a[0]);
        for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) receive(handler -> client.method_1483().method_4873(() -> id));
    }

    /** The player uses an anvil: the server opens the anvil's screen. */
    public void anvil() {
        class_1706 handler = new class_1706(client.ticks + 1, client.field_1724.method_31548());
        client.field_1724.field_7512 = handler;
        client.method_1507(new class_471(handler, client.field_1724.method_31548(), class_2561.method_43471("container.repair")));
    }

    /** Mouse press, drag, release or move at a slot of the open container screen, or at x,y (button 0 unless given); the cursor stays there. */
    private void mouse(String[] a, int action) {
        class_465<?> screen = (class_465<?>) client.field_1755;
        int button = a.length > 1 ? Integer.parseInt(a[1]) : 0;
        String[] xy = a[0].split(",");
        class_1735 slot = xy.length > 1 ? null : screen.method_17577().method_7611(Integer.parseInt(a[0]));
        // The left edge is halved as a double, while the game's container screen uses integer
        // division. With width 427 and background width 176, the left edge is 125.5 here and 125
        // in the game, so the middle of slot x 8 is 141.5 here and 141 in the game.
        double x = mouseX = slot == null ? Double.parseDouble(xy[0]) : (screen.field_22789 - screen.backgroundWidth()) / 2.0 + slot.field_7873 + 8;
        double y = mouseY = slot == null ? Double.parseDouble(xy[1]) : (screen.field_22790 - screen.backgroundHeight()) / 2.0 + slot.field_7872 + 8;
        switch (action) {
            case 0 -> screen.method_25402(x, y, button);
            case 1 -> screen.method_25403(x, y, button, 0, 0);
            case 2 -> screen.method_25406(x, y, button);
            default -> { } // the cursor only moves
        }
    }

    // --- world and player -------------------------------------------------------------------------

    /** The tab list: header or footer text, or a player entry (name, latency, display name). */
    private void tab(String[] a, String rest) {
        String text = rest.substring(a[0].length()).trim().replace("\\n", "\n");
        receive(handler -> {
            switch (a[0]) {
                case "header" -> client.field_1705.method_1750().method_1925(class_2561.method_43470(text));
                case "footer" -> client.field_1705.method_1750().method_1924(class_2561.method_43470(text));
                default -> {
                    UUID uuid = a[1].equals(client.field_1724.method_5477().getString()) ? client.field_1724.method_5667()
                        : UUID.nameUUIDFromBytes(("OfflinePlayer:" + a[1]).getBytes(StandardCharsets.UTF_8));
                    int latency = a.length > 2 ? Integer.parseInt(a[2]) : 0;
                    String display = a.length > 3 ? String.join(" ", Arrays.copyOfRange(a, 3, a.length)) : a[1];
                    // As servers send it: an empty root with the words and the spaces between them as parts.
                    class_5250 shown = class_2561.method_43473();
                    for (String part : display.split("(?<= )|(?= )")) shown.method_10852(class_2561.method_43470(part));
                    handler.playerList().put(uuid, new class_640(new GameProfile(uuid, a[1]), latency, shown));
                }
            }
        });
    }

    private void pos(String[] a) {
        class_746 player = client.field_1724;
        player.x = Double.parseDouble(a[0]);
        player.y = Double.parseDouble(a[1]);
        player.z = Double.parseDouble(a[2]);
        player.onGround = true;
        player.velocity = new class_243(0, 0, 0);
        if (a.length > 4) {
            player.yaw = Float.parseFloat(a[3]);
            player.pitch = Float.parseFloat(a[4]);
        }
    }

    /** The player respawns into another dimension's world. */
    private void dimension(String id) {
        class_638 world = new class_638(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(id)));
        world.entities.add(client.field_1724);
        client.field_1687.entities.remove(client.field_1724);
        client.field_1687 = world;
        client.field_1724.world = world;
    }

    /** A status effect for a duration in ticks; -1 is infinite, as the game stores it. */
    private void effect(String id, int amplifier, int duration) {
        receive(handler -> client.field_1724.effects.put(class_1294.entry(id), new class_1293(class_1294.entry(id), duration, amplifier)));
    }

    private void weather(String kind) {
        receive(handler -> {
            client.field_1687.raining = !kind.equals("clear");
            client.field_1687.thundering = kind.equals("thunder");
        });
    }

    /** An item put into an inventory slot (hotbar 0-8, main 9-35; head/chest/legs/feet/offhand by name). */
    private void item(String[] a) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1);
        if (a.length > 3) stack.method_57379(class_9334.field_49631, class_2561.method_43470(String.join(" ", Arrays.copyOfRange(a, 3, a.length))));
        class_746 player = client.field_1724;
        switch (a[0]) {
            case "head" -> player.equipment.put(class_1304.HEAD, stack);
            case "chest" -> player.equipment.put(class_1304.field_6174, stack);
            case "legs" -> player.equipment.put(class_1304.LEGS, stack);
            case "feet" -> player.equipment.put(class_1304.FEET, stack);
            case "offhand" -> player.equipment.put(class_1304.OFFHAND, stack);
            default -> player.method_31548().method_5447(Integer.parseInt(a[0]), stack);
        }
        // Only numbered slots are copied to the server's player. Equipment and offhand items stay
        // on the client, while in the game the server holds them too.
        if (serverPlayer != null && a[0].matches("\\d+")) serverPlayer.method_31548().method_5447(Integer.parseInt(a[0]), stack.method_7972());
    }

    /** The tooltip of an inventory slot, as the inventory screen shows it. */
    private void tooltip(int slot) {
        class_1799 stack = client.field_1724.method_31548().method_5438(slot);
        new class_332(client, "tooltip").method_64038(client.field_1772, class_437.method_25408(client, stack), stack.method_32347(), 0, 0);
    }

    /** An enchantment at a level on the item in an inventory slot, beside those it has. */
    private void enchant(int slot, String id, int level) {
        class_1799 stack = client.field_1724.method_31548().method_5438(slot);
        java.util.Map<class_6880<class_1887>, Integer> levels = new java.util.LinkedHashMap<>(stack.method_58657().levels);
        levels.put(class_1893.entry(class_2960.method_60654(id).method_12832()), level);
        stack.method_57379(class_9334.ENCHANTMENTS, new class_9304(levels));
    }

    /** A stack put into the next slot of the container item (a shulker box) in an inventory slot. */
    private void fill(int slot, String id, int count) {
        class_1799 box = client.field_1724.method_31548().method_5438(slot);
        class_9288 contents = box.method_58694(class_9334.field_49622);
        List<class_1799> stacks = new ArrayList<>(contents == null ? List.of() : contents.fabric_getStacks());
        stacks.add(new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(id)), count));
        box.method_57379(class_9334.field_49622, new class_9288(stacks));
    }

    /** A page of text written into the book in an inventory slot (the book is signed by the player). */
    private void page(int slot, String text) {
        class_1799 book = client.field_1724.method_31548().method_5438(slot);
        class_9301 content = book.method_58694(class_9334.field_49606);
        List<class_9262<class_2561>> pages = new ArrayList<>(content == null ? List.of() : content.comp_2422());
        pages.add(new class_9262<>(class_2561.method_43470(text), java.util.Optional.empty()));
        String author = client.field_1724.method_5477().getString();
        book.method_57379(class_9334.field_49606, new class_9301(new class_9262<>(book.method_7964().getString(), java.util.Optional.empty()), author, 0, pages, true));
    }

    /** The filled map in an inventory slot gets a map id, and the server sends that map's data. */
    private void map(int slot, int id) {
        class_1799 map = client.field_1724.method_31548().method_5438(slot);
        map.method_57379(class_9334.field_49646, new class_9209(id));
        receive(handler -> client.field_1687.maps.put(new class_9209(id), new class_22((byte) 0)));
    }

    private void sign(String rest) {
        String[] parts = rest.split("\\s+", 4);
        String[] lines = parts.length > 3 ? parts[3].split("\\|", -1) : new String[0];
        client.field_1687.addBlockEntity(new class_2625(blockPos(parts, 0), lines));
    }

    private void itemframe(String[] a) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(a[3])));
        if (a.length > 4) stack.method_57379(class_9334.field_49631, class_2561.method_43470(String.join(" ", Arrays.copyOfRange(a, 4, a.length))));
        client.field_1687.entities.add(new class_1533(client.field_1687, blockPos(a, 0), stack));
    }

    /** Another player in the world, in the tab list too. */
    private void player(String[] a) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + a[0]).getBytes(StandardCharsets.UTF_8));
        class_3222 other = new class_3222(client.field_1687, new GameProfile(uuid, a[0]));
        other.x = Double.parseDouble(a[1]);
        other.y = Double.parseDouble(a[2]);
        other.z = Double.parseDouble(a[3]);
        client.field_1687.entities.add(other);
        tab(new String[] {"player", a[0]}, "player " + a[0]);
    }

    private static class_2338 blockPos(String[] a, int from) {
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    // --- game -------------------------------------------------------------------------------------

    /** One HUD frame (and the open screen over it). */
    public void hud() {
        client.field_1705.method_1753(new class_332(client, "hud"), class_9779.ONE_TICK);
        if (client.field_1755 != null) render(client.field_1755);
    }

    /** One world frame, seen from the player's eyes. */
    public void frame() {
        client.field_1769.method_22710(class_9922.TRIVIAL, class_9779.ONE_TICK, false, new class_4184(client.field_1724), new Matrix4f(), new Matrix4f(), null, new Vector4f(), true);
    }

    /** A resource reload over the run folder's resourcepacks/, as F3+T does. */
    public void reload() {
        // This waits for the reload to finish at once, while the game goes on drawing frames with
        // its loading overlay while the reload runs.
        client.method_1521().join();
        client.runTasks();
    }

    /** A game network request choosing its proxy, as the game's HTTP client does. */
    public void url(String uri) {
        System.out.println("[url] " + uri + " -> " + ProxySelector.getDefault().select(URI.create(uri)));
    }
}
