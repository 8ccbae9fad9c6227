/*
 * Defines two client commands, "fm" and "framesearch", with identical trees: a "clear" subcommand
 * and a greedy "query" argument that runs a search. A search checks that the client has a player
 * and a world and that the text holds at least one comma-separated term. It then resets the shared
 * ItemFrameSearchManager, scans within a fixed radius and reports the match count to the player.
 * The command result is that count, so zero covers both rejected input and an empty search.
 */
package com.example.feature.itemframesearch;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Runs in the Client command context.
 */
@Environment(EnvType.CLIENT)
public class ItemFrameSearchCommand {
    /**
     * Radius in blocks; the manager squares it, so 128 is compared against squared distances as
     * 16384.
     */
    private static final int DEFAULT_SEARCH_RADIUS = 128;

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(createCommandLiteral("fm"));
        dispatcher.register(createCommandLiteral("framesearch"));
    }

    /**
     * Both aliases are built here so they stay identical. Brigadier tries a matching literal child
     * before arguments, so typing exactly "clear" runs executeClear rather than searching for that
     * word.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> createCommandLiteral(String name) {
        return ClientCommandManager.literal(name)
                .then(
                        ClientCommandManager.literal("clear")
                                .executes(ItemFrameSearchCommand::executeClear)
                )
                .then(
                        ClientCommandManager.argument("query", StringArgumentType.greedyString())
                                .executes(ItemFrameSearchCommand::executeSearch)
                );
    }

    private static int executeSearch(CommandContext<FabricClientCommandSource> context) {
        class_310 client = class_310.method_1551();

        // The manager reads the position from field_1724 and the entities from field_1687, so the
        // search is refused while either is unset.
        if (client.field_1724 == null || client.field_1687 == null) {
            context.getSource().sendError(class_2561.method_43471("command.pplmini.find.not_in_world"));
            return 0;
        }

        String queryString = StringArgumentType.getString(context, "query");

        // This rejects only blank text; input such as ", ," passes here but parses to no terms and
        // is caught by the check below.
        if (queryString == null || queryString.trim().isEmpty()) {
            context.getSource().sendError(class_2561.method_43471("command.pplmini.find.empty_query"));
            return 0;
        }

        List<ItemFrameSearchQuery> queries = ItemFrameSearchQuery.parseMultiple(queryString);

        if (queries.isEmpty()) {
            context.getSource().sendError(class_2561.method_43471("command.pplmini.find.empty_query"));
            return 0;
        }

        ItemFrameSearchManager.getInstance().clearResults();
        ItemFrameSearchManager.getInstance().searchItemFrames(queries, DEFAULT_SEARCH_RADIUS);

        // getFoundItemFrames returns a copy, so only its size is used; for example "diamond, gold"
        // matching three frames sends the results message with arguments 3 and the raw text.
        int resultCount = ItemFrameSearchManager.getInstance().getFoundItemFrames().size();

        if (resultCount > 0) {
            class_2561 message = class_2561.method_43469("command.pplmini.find_itemframe.results", resultCount, queryString)
                    .method_27692(class_124.field_1060);
            context.getSource().sendFeedback(message);
        } else {
            class_2561 message = class_2561.method_43469("command.pplmini.find_itemframe.no_results", queryString)
                    .method_27692(class_124.field_1054);
            context.getSource().sendFeedback(message);
        }

        // Returning the count lets a zero-match search report failure to Brigadier just as the
        // error paths do.
        return resultCount;
    }

    /**
     * Clearing reports success even when there were no results to clear.
     */
    private static int executeClear(CommandContext<FabricClientCommandSource> context) {
        ItemFrameSearchManager.getInstance().clearResults();

        class_2561 message = class_2561.method_43471("command.pplmini.find_itemframe.cleared")
                .method_27692(class_124.field_1060);
        context.getSource().sendFeedback(message);

        return Command.SINGLE_SUCCESS;
    }
}
