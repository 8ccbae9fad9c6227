/*
 * Registers client chat commands that parse a free-text query into SignSearchQuery objects, run
 * them through SignSearchManager and report how many class_2625 entries matched. Each registered
 * name gets the same tree: a clear subcommand and a greedy query argument. A search always
 * replaces earlier results, and the reported count is read back from the manager right after the
 * search.
 */
package com.example.feature.signsearch;

import com.example.config.PplMiniConfig;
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

@Environment(EnvType.CLIENT)
public class SignSearchCommand {
    /**
     * Search radius in blocks, shared with SignClickHandler; SignSearchManager compares it
     * squared, 16384 here.
     */
    static final int DEFAULT_SEARCH_RADIUS = 128;

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(createCommandLiteral("f"));
        // The flag is read only when register runs, so a later change does not add or remove the
        // second name; f is registered regardless.
        if (PplMiniConfig.signsearch_command_enabled) {
            dispatcher.register(createCommandLiteral("signsearch"));
        }
    }

    private static LiteralArgumentBuilder<FabricClientCommandSource> createCommandLiteral(String name) {
        return ClientCommandManager.literal(name)
                .then(ClientCommandManager.literal("clear")
                        .executes(SignSearchCommand::executeClear))
                .then(ClientCommandManager.argument("query", StringArgumentType.greedyString())
                        .executes(SignSearchCommand::executeSearch));
    }

    private static int executeSearch(CommandContext<FabricClientCommandSource> context) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            context.getSource().sendError(class_2561.method_43471("command.pplmini.find.not_in_world"));
            return 0;
        }
        String queryString = StringArgumentType.getString(context, "query");
        if (queryString == null || queryString.trim().isEmpty()) {
            context.getSource().sendError(class_2561.method_43471("command.pplmini.find.empty_query"));
            return 0;
        }
        List<SignSearchQuery> queries = SignSearchQuery.parseMultiple(queryString);
        // A string made only of commas, such as ", ,", passes the trim check but yields no parts,
        // so it is reported as empty as well.
        if (queries.isEmpty()) {
            context.getSource().sendError(class_2561.method_43471("command.pplmini.find.empty_query"));
            return 0;
        }
        SignSearchManager.getInstance().clearResults();
        SignSearchManager.getInstance().searchSigns(queries, DEFAULT_SEARCH_RADIUS);
        int resultCount = SignSearchManager.getInstance().getFoundSigns().size();
        if (resultCount > 0) {
            class_2561 message = class_2561.method_43469("command.pplmini.find.results", resultCount, queryString)
                    .method_27692(class_124.field_1060);
            context.getSource().sendFeedback(message);
        } else {
            class_2561 message = class_2561.method_43469("command.pplmini.find.no_results", queryString)
                    .method_27692(class_124.field_1054);
            context.getSource().sendFeedback(message);
        }
        // The result is the match count, so a search that finds nothing returns 0, the same as the
        // error paths.
        return resultCount;
    }

    private static int executeClear(CommandContext<FabricClientCommandSource> context) {
        SignSearchManager.getInstance().clearResults();
        context.getSource().sendFeedback(class_2561.method_43471("command.pplmini.find.cleared").method_27692(class_124.field_1060));
        return 1;
    }
}
