// Stand-in for Minecraft's ConnectScreen (intermediary class_412): a plain stand-in. Connecting here opens a
// local connection at once: the play state is ready with a world and the local player (name from the
// system property pplmini.player).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_412 extends class_437 {
    private class_412() {
        super(class_2561.method_43471("connect.connecting"));
    }

    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info, boolean quickPlay, class_9112 cookieStorage) { // connect
        class_412 screen = new class_412();
        client.method_1507(screen);
        screen.method_2130(client, address, info, cookieStorage);
    }

    private void method_2130(class_310 client, class_639 address, class_642 info, class_9112 cookieStorage) { // connect
        if (client.method_1562() != null) client.disconnect(class_2561.method_43471("disconnect.quitting"));
        System.out.println("[connect] " + address.host() + ":" + address.port());
        String name = System.getProperty("pplmini.player", "Player");
        // No server is contacted: the profile, with an offline UUID from the name, and the world
        // are made locally, where the game resolves the address and logs in over the network.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_2535 connection = new class_2535();
        class_634 handler = new class_634(profile, connection);
        handler.channel = new EmbeddedChannel(new io.netty.handler.timeout.ReadTimeoutHandler(30), connection); // the game's 30 s read timeout first
        // The login's first packet turns compression on: its decoder goes in before the connection.
        handler.channel.writeInbound(new class_2596<class_8705>() {
            public void method_11054(class_8705 listener) { handler.channel.pipeline().addBefore(handler.channel.pipeline().context(connection).name(), "decompress", new class_2532()); }
        });
        client.method_1507(new class_434());
        client.joinWorld(info, handler, new class_638(class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"))));
    }
}
