/*
 * Registers a client-side command "l". It passes the string "lobby" to method_45730 when
 * field_1724 and method_1562() are both set on the class_310.method_1551() instance. Otherwise it
 * sends the translated commands.lobby.not_connected error.
 */
package com.example.feature.lobby;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public class LobbyCommand {
    public static void register(@NotNull CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommandManager.literal("l")
            .executes(context -> {
                class_310 client = class_310.method_1551();
                
                // Both values must be non-null because method_1562() is called again below.
                // Returning 0 reports failure to Brigadier, and 1 reports success.
                if (client.field_1724 == null || client.method_1562() == null) {
                    context.getSource().sendError(class_2561.method_43471("commands.lobby.not_connected"));
                    return 0;
                }
                
                client.method_1562().method_45730("lobby");
                
                return 1;
            })
        );
    }
}
