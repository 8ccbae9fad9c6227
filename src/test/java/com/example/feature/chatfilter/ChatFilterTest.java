/*
 * Tests the chat filter's decision, its word lists and their storage on the shared host. The words
 * live in a separate storage file read through ChatFilterStorage. PplMiniConfig holds the enabled
 * flag, the mode and in-memory lists, and ChatFilter keeps words derived from those lists until
 * invalidateCache is called. migrateFromConfig moves lists from the config file into storage only
 * while no storage file exists.
 */
package com.example.feature.chatfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.config.PplMiniConfig;
import com.example.feature.GameRun;

import eu.midnightdust.lib.config.MidnightConfig;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** ChatHudMixin hides a line when ChatFilter.shouldDisplayMessage answers false (mixins are not applied here). */
class ChatFilterTest {
    static boolean shown(String line) {
        return ChatFilter.shouldDisplayMessage(class_2561.method_43470(line));
    }

    @AfterEach
    void reset() throws Exception {
        GameRun.host();
        // Config fields are static and shared with other tests, so the filter is turned off, its
        // lists emptied, and the result saved.
        PplMiniConfig.chat_filter_enabled = false;
        PplMiniConfig.chat_filter_mode = PplMiniConfig.ChatFilterMode.BLACKLIST;
        PplMiniConfig.chat_filter_whitelist_words = new ArrayList<>();
        PplMiniConfig.chat_filter_blacklist_words = new ArrayList<>();
        PplMiniConfig.saveConfig();
    }

    @Test
    void listsSavedFromConfigScreenDecideWhichLinesShow() throws Exception {
        // Typing into the blacklist field and pressing Done stores the words, split at the comma
        // and trimmed.
        GameRun.run("leave", "config", "click Chat filter:", "click Blacklist words", "type spam, ads", "click Done");
        assertEquals(List.of("spam", "ads"), ChatFilterStorage.loadBlacklist());
        // Matching ignores case, so SPAM matches spam.
        assertFalse(shown("Buy SPAM now"));
        assertTrue(shown("hello world"));

        GameRun.run("config", "click Filter mode:", "click Whitelist words", "type trade", "click Done");
        assertEquals(PplMiniConfig.ChatFilterMode.WHITELIST, PplMiniConfig.chatFilterMode());
        // In whitelist mode only lines containing a listed word show; "[Trade]" matches trade.
        assertTrue(shown("[Trade] diamonds"));
        assertFalse(shown("hello world"));

        // Storage edited outside the screen is what the screen shows and saves.
        Files.writeString(ChatFilterStorage.getPath(), "{\"whitelist\": [\"market\"], \"blacklist\": [\"ads\"]}");
        // The screen shows the whitelist field, then the blacklist field, both filled from the
        // storage file edited above.
        assertTrue(GameRun.run("config", "screen").contains("TextField[market] TextField[ads]"));
        GameRun.run("click Done");
        // Done saves what the screen showed, so the edited lists stay in force.
        assertEquals(List.of("ads"), ChatFilterStorage.loadBlacklist());
        assertTrue(shown("[Market] diamonds"));
    }

    @Test
    void wordsMatchIgnoringCaseAndBlanksAndEmptyWhitelistShowsAll() {
        PplMiniConfig.chat_filter_enabled = true;
        // Entries are trimmed and blank ones dropped, so only ads is left to match.
        PplMiniConfig.chat_filter_blacklist_words = new ArrayList<>(List.of("  Ads ", " "));
        ChatFilter.invalidateCache();
        assertFalse(shown("free aDs here"));
        assertTrue(shown("anything else"));

        // Derived words are kept until invalidateCache().
        PplMiniConfig.chat_filter_blacklist_words = new ArrayList<>(List.of("else"));
        assertTrue(shown("anything else"));
        ChatFilter.invalidateCache();
        assertFalse(shown("anything else"));

        // The mode takes effect without invalidateCache. The whitelist is empty here, and an empty
        // whitelist lets every line show.
        PplMiniConfig.chat_filter_mode = PplMiniConfig.ChatFilterMode.WHITELIST;
        assertTrue(shown("anything else"));

        PplMiniConfig.chat_filter_enabled = false;
        PplMiniConfig.chat_filter_mode = PplMiniConfig.ChatFilterMode.BLACKLIST;
        // When disabled, the filter shows everything whatever the mode.
        assertTrue(shown("anything else"));
    }

    @Test
    void migrationMovesOldConfigListsOnceAndStorageSurvivesABrokenFile() throws Exception {
        GameRun.host();
        PplMiniConfig.chat_filter_blacklist_words = new ArrayList<>(List.of("old"));
        // Writes old to the config file and then clears the field, so migration can only find old
        // by reading the file.
        MidnightConfig.write("pplmini");
        Files.deleteIfExists(ChatFilterStorage.getPath());
        PplMiniConfig.chat_filter_blacklist_words = new ArrayList<>();

        ChatFilter.migrateFromConfig();
        assertEquals(List.of("old"), ChatFilterStorage.loadBlacklist());
        // Migration also puts the words back into the config's list.
        assertEquals(List.of("old"), PplMiniConfig.chatFilterBlacklistWords());

        // Once storage exists, the config file no longer counts.
        PplMiniConfig.chat_filter_blacklist_words = new ArrayList<>(List.of("newer"));
        MidnightConfig.write("pplmini");
        ChatFilter.migrateFromConfig();
        // Storage now exists, so newer in the config file is ignored.
        assertEquals(List.of("old"), ChatFilterStorage.loadBlacklist());

        Files.writeString(ChatFilterStorage.getPath(), "not json {");
        // A storage file that does not parse reads as an empty list.
        assertEquals(List.of(), ChatFilterStorage.loadBlacklist());
        ChatFilterStorage.saveWhitelist(List.of("a"));
        ChatFilterStorage.saveBlacklist(List.of("b"));
        // Saving one list keeps the other: the blacklist save did not drop the whitelist written
        // just before it.
        assertEquals(List.of("a"), ChatFilterStorage.loadWhitelist());
    }
}
