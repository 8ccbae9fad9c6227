// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): a plain stand-in. What the
// client sends to the server is printed; the tab list's entries are kept here.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 implements class_8705 {
    public final GameProfile profile;
    public final class_2535 connection;
    /** The channel the server's packets arrive on. */
    public io.netty.channel.embedded.EmbeddedChannel channel;
    private final Map<UUID, class_640> playerList = new LinkedHashMap<>();
    /** The client asked the server for its statistics (the answer comes with the next packets). */
    public boolean statsRequested;

    public class_634(GameProfile profile, class_2535 connection) {
        this.profile = profile;
        this.connection = connection;
        connection.setListener(this);
    }

    public class_640 method_2871(UUID uuid) { return playerList.get(uuid); } // getPlayerListEntry
    public Collection<class_640> method_2880() { return playerList.values(); } // getPlayerList
    public Map<UUID, class_640> playerList() { return playerList; }
    /** A command the client command API knows runs here; any other goes to the server. */
    public void method_45730(String command) { // sendChatCommand
        // Commands the client dispatcher does not take are printed here; Minecraft sends them to
        // the server in a command packet.
        if (!net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.executeCommand(command)) System.out.println("[server] /" + command);
    }
    /**
     * The message is printed rather than sent in a chat packet as Minecraft does.
     */
    public void method_45729(String message) { System.out.println("[server] " + message); } // sendChatMessage

    public void method_52781(class_2661 packet) { // onDisconnect
        class_310.method_1551().disconnect(packet.comp_2233());
    }
}
