// Stand-in for Minecraft's ChatScreen (intermediary class_408): a plain stand-in; Enter sends what the chat
// field holds, as a command when it starts with "/"; the suggestor follows the field.
package net.minecraft;

public class class_408 extends class_437 {
    private final String originalChatText;
    protected class_342 field_2382; // chatField
    private class_4717 field_21616; // chatInputSuggestor

    public class_408(String originalChatText) {
        super(class_2561.method_43471("chat_screen.title"));
        this.originalChatText = originalChatText;
    }

    @Override
    protected void method_25426() { // init
        field_2382 = new class_342(field_22793, 4, field_22790 - 12, field_22789 - 4, 12, class_2561.method_43471("chat.editBox"));
        field_2382.method_1880(256);
        field_2382.method_1852(originalChatText);
        method_37063(field_2382);
        method_48265(field_2382);
        field_21616 = new class_4717(field_22787, this, field_2382);
        field_2382.method_1863(text -> field_21616.refresh());
        field_21616.refresh();
    }

    @Override
    public String describe() { return super.describe() + field_21616.describe(); }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) { // keyPressed
        if (keyCode == 257 || keyCode == 335) {
            method_44056(field_2382.method_1882(), true);
            field_22787.method_1507(null);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * The text is only trimmed and addToHistory is ignored, where the game also collapses inner
     * spaces and adds the text to the sent history.
     */
    public void method_44056(String chatText, boolean addToHistory) { // sendMessage
        chatText = chatText.trim();
        if (chatText.isEmpty()) return;
        if (chatText.startsWith("/")) field_22787.field_1724.field_3944.method_45730(chatText.substring(1));
        else field_22787.field_1724.field_3944.method_45729(chatText);
    }
}
