// Stand-in for Minecraft's ChatInputSuggestor (intermediary class_4717): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

public class class_4717 {
    private final class_342 textField;
    private CompletableFuture<?> field_21611; // pendingSuggestions

    public class_4717(class_310 client, class_437 owner, class_342 textField) {
        this.textField = textField;
    }
}
