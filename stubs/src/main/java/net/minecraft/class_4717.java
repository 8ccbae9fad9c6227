// Stand-in for Minecraft's ChatInputSuggestor (intermediary class_4717): a plain stand-in. When the chat field
// changes, a command line asks the client command tree for completions of its text, as the game does.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

import java.util.concurrent.CompletableFuture;

public class class_4717 {
    private final class_342 textField;
    private CompletableFuture<Suggestions> field_21611; // pendingSuggestions

    public class_4717(class_310 client, class_437 owner, class_342 textField) {
        this.textField = textField;
    }

    /** The completions of a "/" line at its end become the pending suggestions; other lines have none. */
    public void refresh() {
        String text = textField.method_1882();
        CommandDispatcher<FabricClientCommandSource> dispatcher = ClientCommandManager.getActiveDispatcher();
        // Only the client command dispatcher is asked, about the whole text; Minecraft's suggestor
        // also uses the server's commands, completes at the cursor and suggests player names in
        // plain chat.
        field_21611 = !text.startsWith("/") || dispatcher == null ? null
            : dispatcher.getCompletionSuggestions(dispatcher.parse(text.substring(1), ClientCommandManager.getSource()));
    }

    /** The suggestion list as it is shown: empty while none are ready. */
    public String describe() {
        if (field_21611 == null || !field_21611.isDone() || field_21611.join().isEmpty()) return "";
        return " suggestions: " + String.join(" ", field_21611.join().getList().stream().map(Suggestion::getText).toList());
    }
}
