/*
 * Registers the client-side /phead command, which builds a give command for a player_head whose
 * SkullOwner is the given nickname. It passes that command to
 * CLIENT.field_1724.field_3944.method_45730. Running /phead without an argument only sends the
 * usage translation key. FetchCommand's head button runs this command with a looked-up nickname.
 */
package com.example.feature.fetch;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class PheadCommand {
    private static final class_310 CLIENT = class_310.method_1551();

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommandManager.literal("phead")
            .then(ClientCommandManager.argument("nickname", StringArgumentType.string())
                .executes(context -> {
                    String nickname = StringArgumentType.getString(context, "nickname");
                    givePlayerHead(nickname);
                    // Returns success even when givePlayerHead sends nothing because a field was
                    // null.
                    return 1;
                }))
            .executes(context -> {
                context.getSource().sendFeedback(
                    class_2561.method_43471("command.pplmini.phead.usage")
                        .method_27692(class_124.field_1061)
                );
                return 1;
            })
        );
    }
    
    private static void givePlayerHead(String nickname) {
        // Both field_1724 and field_3944 must be non-null. Otherwise the call does nothing and
        // gives no feedback.
        if (CLIENT.field_1724 == null || CLIENT.field_1724.field_3944 == null) {
            return;
        }
        
        // Escape backslashes and quotes for the quoted NBT string
        String escapedNickname = nickname
            .replace("\\", "\\\\")
            .replace("\"", "\\\"");
        
        // The escaped nickname sits inside double quotes, so spaces or quotes in it cannot end the
        // NBT string early.
        String giveCommand = "give @s minecraft:player_head{SkullOwner:\"" + escapedNickname + "\"}";
        
        CLIENT.field_1724.field_3944.method_45730(giveCommand);
    }
}
