/*
 * Registers the client-side command "pplrp update", which asks ResourcePackUpdater to download and
 * install the latest pack for the current client instance.
 */
package com.example.feature.resourcepack;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;

/**
 * Client command for resource pack management
 */
@Environment(EnvType.CLIENT)
public class ResourcePackCommand {

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
            ClientCommandManager.literal("pplrp")
                .then(ClientCommandManager.literal("update")
                    .executes(context -> {
                        class_310 client = class_310.method_1551();
                        // Without a client or its field_1724, the command returns 0 and no update
                        // is attempted.
                        if (client != null && client.field_1724 != null) {
                            ResourcePackUpdater.updateResourcePack(client);
                            // 1 is returned even when an update is already running, because
                            // updateResourcePack then only posts a chat notice, and the download
                            // itself runs asynchronously.
                            return 1;
                        }
                        return 0;
                    })
                )
        );
    }
}
