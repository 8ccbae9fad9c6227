/*
 * Registers the client-side /fetch command, which looks up a player by nickname and prints a
 * styled chat report. The suggestion provider offers matching names from the current player list.
 * Running the command with a nickname calls fetchPlayerInfo, which sends a loading message and
 * runs MojangApiClient and then NameMcApiClient on a background task. It then passes the combined
 * PlayerInfoWithHistory to displayPlayerInfo through CLIENT's executor. Running /fetch with no
 * argument only sends the usage translation key.
 */
package com.example.feature.fetch;

import com.example.PplMini;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

@Environment(EnvType.CLIENT)
public class FetchCommand {
    /**
     * CLIENT is captured once when the class loads and is shared by the suggestion, fetch and
     * display code. Each path re-reads field_1724 and checks it for null rather than caching it.
     */
    private static final class_310 CLIENT = class_310.method_1551();

    /**
     * StringArgumentType.string() accepts either a single word or a quoted string. The bare
     * literal branch handles /fetch typed without a nickname.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommandManager.literal("fetch")
            .then(ClientCommandManager.argument("nickname", StringArgumentType.string())
                .suggests((context, builder) -> {
                    // Suggest names from the current server's player list
                    if (CLIENT.field_1724 != null && CLIENT.field_1724.field_3944 != null) {
                        // Suggestions are added only when both field_1724 and field_3944 are
                        // non-null. Otherwise the builder is returned with no suggestions.
                        var playerList = CLIENT.field_1724.field_3944.method_2880();
                        if (playerList != null) {
                            // getRemaining is the partly typed argument, and both sides are
                            // lowercased for a case-insensitive prefix match: "no" matches
                            // "Notch". An empty remainder matches every listed name.
                            String input = builder.getRemaining().toLowerCase();
                            for (var entry : playerList) {
                                String playerName = entry.method_2966().getName();
                                // Entries whose name is null are skipped instead of failing the
                                // whole suggestion list.
                                if (playerName != null && playerName.toLowerCase().startsWith(input)) {
                                    builder.suggest(playerName);
                                }
                            }
                        }
                    }
                    // The future completes at once with whatever names were added above.
                    return builder.buildFuture();
                })
                .executes(context -> {
                    String nickname = StringArgumentType.getString(context, "nickname");
                    fetchPlayerInfo(nickname);
                    // Returns success right away, even though the lookup finishes later. Not-found
                    // and error outcomes are reported in chat, not through this return value.
                    return 1;
                }))
            .executes(context -> {
                context.getSource().sendFeedback(
                    class_2561.method_43471("command.pplmini.fetch.usage")
                        .method_27692(class_124.field_1061)
                );
                return 1;
            })
        );
    }
    
    /**
     * Returns before any request is made when field_1724 is null, so nothing can be shown.
     */
    private static void fetchPlayerInfo(String nickname) {
        if (CLIENT.field_1724 == null) {
            return;
        }
        
        CLIENT.field_1724.method_7353(
            class_2561.method_43469("command.pplmini.fetch.loading", nickname)
                .method_27692(class_124.field_1054),
            false
        );
        
        // Network requests run off the client thread; the result is shown back on it
        CompletableFuture.supplyAsync(() -> {
            try {
                // A null result from MojangApiClient means the name was not found. The history
                // request is then skipped.
                PlayerInfo info = MojangApiClient.fetchPlayerInfo(nickname);
                if (info == null) {
                    return null;
                }
                
                // The history lookup keys on the uuid from the first request, not on the typed
                // nickname.
                List<String> nameHistory = NameMcApiClient.fetchNameHistory(info.uuid);
                
                return new PlayerInfoWithHistory(info, nameHistory);
            } catch (Exception e) {
                // Any exception in either request becomes null, so the user sees the same
                // not-found message as for an unknown name. The cause goes only to the log.
                PplMini.LOGGER.error("Failed to fetch player info for " + nickname, e);
                return null;
            }
        }).thenAcceptAsync(result -> {
            // Checked again because field_1724 is read only after the background request has
            // finished.
            if (CLIENT.field_1724 == null) {
                return;
            }
            
            if (result == null) {
                CLIENT.field_1724.method_7353(
                    class_2561.method_43469("command.pplmini.fetch.error.not_found", nickname)
                        .method_27692(class_124.field_1061),
                    false
                );
                return;
            }
            
            displayPlayerInfo(result.info, result.nameHistory);
        }, CLIENT::execute);
    }
    
    /**
     * Builds one composite text from an empty root by appending labelled segments separated by
     * "\n" texts, and sends it once at the end. The segments are: name, clickable UUID, profile
     * link, optional name history, head button, skin model and cape.
     */
    private static void displayPlayerInfo(PlayerInfo info, List<String> nameHistory) {
        if (CLIENT.field_1724 == null) {
            return;
        }
        
        class_5250 message = class_2561.method_43473();
        
        class_5250 playerLine = class_2561.method_43470("Игрок: ")
            .method_27695(class_124.field_1060, class_124.field_1067);
        playerLine.method_10852(class_2561.method_43470(info.nickname).method_27692(class_124.field_1075));
        message.method_10852(playerLine);
        message.method_10852(class_2561.method_43470("\n"));
        
        class_5250 uuidLabel = class_2561.method_43470("UUID: ").method_27692(class_124.field_1080);
        class_5250 uuidValue = class_2561.method_43470(info.uuid);
        // The UUID's style carries a click event holding the raw uuid string plus hover text. The
        // same style pattern is reused for the later links and buttons.
        uuidValue.method_10862(class_2583.field_24360.method_27703(class_5251.method_27718(class_124.field_1054))
                .method_10958(new class_2558.class_10606(info.uuid))
                .method_10949(new class_2568.class_10613(class_2561.method_43470("Клик для копирования UUID в буфер обмена")))
        );
        message.method_10852(uuidLabel);
        message.method_10852(uuidValue);
        message.method_10852(class_2561.method_43470("\n"));
        
        // The profile link is built from the current nickname, not the UUID.
        String nameMcUrl = "https://ru.namemc.com/profile/" + info.nickname;
        class_5250 nameMcLabel = class_2561.method_43470("NameMC: ").method_27692(class_124.field_1080);
        class_5250 nameMcLink = class_2561.method_43470("[Profile]");
        nameMcLink.method_10862(class_2583.field_24360.method_27703(class_5251.method_27718(class_124.field_1054))
                .method_10958(new class_2558.class_10608(URI.create(nameMcUrl)))
                .method_10949(new class_2568.class_10613(class_2561.method_43470("Открыть профиль на NameMC").method_27692(class_124.field_1080)))
        );
        message.method_10852(nameMcLabel);
        message.method_10852(nameMcLink);
        
        // The history block appears only for a non-empty list. An empty list from a failed or
        // blank lookup just omits the section.
        if (nameHistory != null && !nameHistory.isEmpty()) {
            message.method_10852(class_2561.method_43470("\n"));
            class_5250 historyLabel = class_2561.method_43470("  История ников: ").method_27692(class_124.field_1080);
            message.method_10852(historyLabel);
            
            // Show at most 10 previous names, each clickable to fetch that name
            int maxNames = Math.min(nameHistory.size(), 10);
            for (int i = 0; i < maxNames; i++) {
                // A separator is placed before every name except the first, so no trailing comma
                // appears.
                if (i > 0) {
                    message.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1080));
                }
                String prevName = nameHistory.get(i);
                class_5250 nameText = class_2561.method_43470(prevName).method_27692(class_124.field_1068);
                // Clicking a previous name runs "/fetch <name>", which re-enters this command for
                // that name.
                nameText.method_10862(class_2583.field_24360.method_10958(new class_2558.class_10609("/fetch " + prevName))
                        .method_10949(new class_2568.class_10613(class_2561.method_43470("Клик для получения информации об игроке: " + prevName).method_27692(class_124.field_1080)))
                );
                message.method_10852(nameText);
            }
            
            if (nameHistory.size() > 10) {
                message.method_10852(class_2561.method_43470(" ... (" + (nameHistory.size() - 10) + " ещё)").method_27692(class_124.field_1080));
            }
        }
        message.method_10852(class_2561.method_43470("\n"));
        
        class_5250 headLabel = class_2561.method_43470("Голова: ").method_27692(class_124.field_1080);
        class_5250 buyButton = class_2561.method_43470("[Купить]");
        // The nickname is appended unquoted, so /phead's string argument reads it as one word.
        String pheadCommand = "/phead " + info.nickname;
        buyButton.method_10862(class_2583.field_24360.method_27703(class_5251.method_27718(class_124.field_1054))
                .method_10958(new class_2558.class_10609(pheadCommand))
                .method_10949(new class_2568.class_10613(class_2561.method_43470("Клик для получения головы игрока\nКоманда: " + pheadCommand).method_27692(class_124.field_1080)))
        );
        message.method_10852(headLabel);
        message.method_10852(buyButton);
        message.method_10852(class_2561.method_43470("\n"));
        
        // The model is chosen by isAlex alone: false always shows Steve.
        String modelName = info.isAlex ? "Alex" : "Steve";
        message.method_10852(class_2561.method_43470("Модель: ").method_27692(class_124.field_1080));
        message.method_10852(class_2561.method_43470(modelName).method_27692(class_124.field_1054));
        message.method_10852(class_2561.method_43470("\n"));
        
        message.method_10852(class_2561.method_43470("Плащ: ").method_27692(class_124.field_1080));
        String capeStatus = info.hasCape ? "Да" : "Нет";
        // The cape flag picks both the label text and its colour from the same condition.
        class_124 capeColor = info.hasCape ? class_124.field_1060 : class_124.field_1061;
        message.method_10852(class_2561.method_43470(capeStatus).method_27692(capeColor));
        
        CLIENT.field_1724.method_7353(message, false);
    }
}
