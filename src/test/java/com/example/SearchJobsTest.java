/*
 * Plays one game with signs and item frames placed around the player, runs sign and frame searches
 * typed in chat, and checks the counts in chat, the result row on the hud, and the boxes and
 * labels in frames. The script goes through results, empty and missing queries, clearing, and then
 * walking up to each result so it drops out. The last two tests call SignSearchManager and the
 * query parsers directly. The first of them clears the singleton's results after use.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;
import com.example.feature.itemframesearch.ItemFrameSearchQuery;
import com.example.feature.signsearch.SignSearchManager;
import com.example.feature.signsearch.SignSearchQuery;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 16 and 17 in one game with the mixins applied: sign and item-frame searches typed in chat,
 * their action-bar row and highlights, clearing, and results dropped when the player walks up.
 */
class SearchJobsTest {
    @TempDir
    static Path runDir;
    static String out;

    @BeforeAll
    static void play() throws Exception {
        // Signs take four lines split on |, frames an item and an optional custom name. Both
        // searches run before tick 20, so the hud and the frame show results of both.
        out = GameRun.launch(runDir, "join play.pepeland.net", "tick 20", "pos 0.5 64 0.5",
                "sign 10 64 10 Пошив жабы|700$||", "sign 12 64 -3 Пошив|жабы 650$||", "sign -20 65 5 Diamonds|cheap (5$)||",
                "sign 30 64 30 Iron|||", "sign 200 64 0 Iron|||",
                "itemframe 12 65 12 minecraft:diamond", "itemframe 40 65 0 minecraft:stick Magic Wand",
                "say /f пошив жабы (700$), iron", "say /fm diamond, wand", "tick 20", "hud", "frame",
                "say /f nothing here", "say /f ,,", "say /fm zzz", "say /fm ,",
                "say /f clear", "say /fm clear", "tick 20", "hud", "frame",
                "say /f diamonds", "say /framesearch magic", "pos -19.5 64 5.5", "tick 20", "hud",
                "pos 40.5 64 0.5", "tick 20", "hud", "frame");
    }

    /** What one input line printed, up to the next. */
    static String after(String line, int nth) {
        return GameRun.section(out, line, nth);
    }

    @Test
    void signSearchFindsByTextAndPriceInRadiusShowsRowAndHighlights() {
        // Not the 650$ sign, nor the Iron sign 200 blocks away.
        assertTrue(out.contains("[chat] Found 2 signs matching \"пошив жабы (700$), iron\""), out);
        // The row holds one entry per query with its count: the sign queries first, then the frame
        // queries.
        assertTrue(after("hud", 1).contains("[hud] [пошив жабы (700$) : 1] [iron : 1] [diamond : 1] [wand : 1]"), out);
        String frame = after("frame", 1);
        // Boxes print their first coordinate at x - 0.5: 9.50 for the sign at x 10 and 29.50 for
        // the one at 30. So 11.50 and 199.50 would be the 650$ sign and the far sign.
        assertTrue(frame.contains("[world] box 9.50 ") && frame.contains("[world] box 29.50 "), frame);
        assertFalse(frame.contains("[world] box 11.50 ") || frame.contains("[world] box 199.50 "), frame);
    }

    @Test
    void frameSearchFindsByItemNameAndLabelsFrames() {
        assertTrue(out.contains("[chat] Found 2 item frames matching \"diamond, wand\""), out);
        // A frame is labelled with its item's name, or with the item's custom name when it has
        // one.
        assertTrue(after("frame", 1).contains("[world] nametag Diamond\n[world] nametag Magic Wand"), out);
    }

    @Test
    void noResultsAndEmptyQueriesAndClear() {
        assertTrue(out.contains("[chat] No signs found matching \"nothing here\""), out);
        assertTrue(out.contains("[chat] No item frames found matching \"zzz\""), out);
        // "/f ,," and "/fm ," split into nothing but blanks, so both give this message.
        assertEquals(2, GameRun.count(out, "[chat] The search query is empty"), out);
        assertTrue(out.contains("[chat] Sign highlights cleared") && out.contains("[chat] Item frame highlights cleared"), out);
        // "] [" joins row entries, so its absence shows no row of several results is left.
        assertFalse(after("hud", 2).contains("] ["), out);
        assertFalse(after("frame", 2).contains("[world] box"), out);
    }

    @Test
    void resultsAreDroppedWhenThePlayerComesNear() {
        // Only the sign at -20 65 5 matches; the diamond in a frame is not a sign.
        assertTrue(out.contains("[chat] Found 1 signs matching \"diamonds\""), out);
        // At the sign only the frame result is left; at the frame none.
        assertTrue(after("hud", 3).contains("[hud] [magic : 1]") && !after("hud", 3).contains("[diamonds"), out);
        assertFalse(after("hud", 4).contains("[magic"), out);
        assertFalse(after("frame", 3).contains("[world] box"), out);
    }

    /**
     * Shift+middle-click reads GLFW, which gets no input here, so the click cannot be fed. The search it
     * starts, the sign's first line as the query with radius 128, is run as it runs it.
     */
    @Test
    void signClickSearchFindsSignsWithTheSameFirstLine() throws Exception {
        GameRun.run("join search.example", "pos 0.5 64 0.5", "sign 3 64 3 Пошив жабы|700$||", "sign 5 64 5 ПОШИВ ЖАБЫ|650$||", "sign 6 64 6 Iron|||");
        SignSearchManager.getInstance().searchSigns(SignSearchQuery.parseMultiple("Пошив жабы"), 128);
        // Both signs share the first line despite their different case, and the Iron sign is left
        // out.
        assertEquals(2, SignSearchManager.getInstance().getFoundSigns().size());
        SignSearchManager.getInstance().clearResults();
    }

    @Test
    void queriesSplitOnCommasOutsideParenthesesAndMatchIgnoringCase() {
        List<SignSearchQuery> signs = SignSearchQuery.parseMultiple("пошив жабы (1,5$), Iron,");
        assertEquals(List.of("пошив жабы (1,5$)", "Iron"), signs.stream().map(Object::toString).toList());
        // Words match in any order, the price in parentheses included, but a different price
        // fails.
        assertTrue(signs.get(0).matches("1,5$ пошив жабы") && !signs.get(0).matches("пошив жабы 2$"));
        assertTrue(signs.get(1).matches("iron ingot"));
        List<ItemFrameSearchQuery> frames = ItemFrameSearchQuery.parseMultiple(" a, ,B ");
        assertEquals(List.of("a", "B"), frames.stream().map(Object::toString).toList());
        // Frame queries are trimmed and blank ones dropped, and a blank query matches nothing.
        assertTrue(frames.get(1).matches("Big Block") && !ItemFrameSearchQuery.parse(" ").matches("anything"));
    }
}
