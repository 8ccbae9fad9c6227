// Stand-in for Fabric API's ClientCommandManager: builders for client command trees, the active
// client dispatcher, and running a typed command through it (feedback and errors go to chat).
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.slf4j.LoggerFactory;

public final class ClientCommandManager {
    private static CommandDispatcher<FabricClientCommandSource> activeDispatcher;

    /** Output of client commands: the chat of the running client. */
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(class_2561 message) {
            class_310.method_1551().field_1705.method_1743().method_1812(message);
        }

        @Override
        public void sendError(class_2561 message) {
            sendFeedback(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
        }
    };

    private ClientCommandManager() {}

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<FabricClientCommandSource, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static CommandDispatcher<FabricClientCommandSource> getActiveDispatcher() {
        return activeDispatcher;
    }

    public static void setActiveDispatcher(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        activeDispatcher = dispatcher;
    }

    public static FabricClientCommandSource getSource() {
        return SOURCE;
    }

    /**
     * Runs a command (without its slash) when its first word is a client command; false otherwise,
     * so the caller sends it to the server.
     */
    public static boolean executeCommand(String command) {
        if (activeDispatcher == null || activeDispatcher.getRoot().getChild(command.split(" ", 2)[0]) == null) {
            return false;
        }
        try {
            activeDispatcher.execute(command, SOURCE);
        } catch (CommandSyntaxException e) {
            SOURCE.sendError(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            LoggerFactory.getLogger(ClientCommandManager.class).error("Error while executing client command /{}", command, e);
            SOURCE.sendError(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
        return true;
    }
}
