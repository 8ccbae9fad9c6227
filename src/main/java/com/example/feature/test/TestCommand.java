/*
 * Registers the client command literal path pplmini test restart, which toggles the
 * RestartAssistant restart bar. If a bar is reported active, the command calls runRestartBar(0)
 * and sends the cancelled message. Otherwise it calls runRestartBar with one minute and sends the
 * started message. Both messages come from translation keys with a formatting colour applied.
 */
package com.example.feature.test;

import com.example.util.assistant.RestartAssistant;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public class TestCommand {
    /**
     * 60 000 ms, the duration passed when the command starts the bar.
     */
    private static final long ONE_MINUTE_MS = 60000L;

    public static void register(@NotNull CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
                ClientCommandManager.literal("pplmini")
                        .then(ClientCommandManager.literal("test")
                                .then(ClientCommandManager.literal("restart")
                                        .executes(context -> {
                                            // The current state alone picks the branch, so the
                                            // same command both starts and cancels.
                                            boolean isActive = RestartAssistant.isRestartBarActive();
                                            if (isActive) {
                                                RestartAssistant.runRestartBar(0);
                                                context.getSource().sendFeedback(class_2561.method_43471("command.pplmini.test.restart.cancelled").method_27692(class_124.field_1054));
                                            } else {
                                                RestartAssistant.runRestartBar(ONE_MINUTE_MS);
                                                context.getSource().sendFeedback(class_2561.method_43471("command.pplmini.test.restart.started").method_27692(class_124.field_1060));
                                            }
                                            // Brigadier treats the returned int as the result
                                            // count; 1 marks one successful run.
                                            return 1;
                                        })
                                )
                        )
        );
    }
}
