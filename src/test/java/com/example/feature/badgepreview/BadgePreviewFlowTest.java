/*
 * Exercises the badge preview flow on the shared host. A badge config with two badges and one
 * paint is written to the mod's config folder and reloaded. Tests then pick entries on the
 * selection screens, apply them, and check the name shown in the tab list and on the nametag. An
 * applied preview is saved to badge_preview.json with its start time and lasts two minutes. The
 * second test fakes an almost expired saved preview, to see it restored on join and removed on the
 * first tick after it runs out.
 */
package com.example.feature.badgepreview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;
import com.example.util.NametagCache;
import com.example.util.NametagFormatter;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BadgePreviewFlowTest {
    static Path folder;

    @BeforeAll
    static void gibraltarConfig() throws Exception {
        GameRun.host();
        // The pplmini folder under the Fabric config directory holds both the badge config and the
        // saved preview.
        folder = Files.createDirectories(FabricLoader.getInstance().getConfigDir().resolve("pplmini"));
        Files.writeString(folder.resolve("gibraltar.json"), """
            {"badges": [
              {"id": "star", "name": "Star", "kind": "badge", "meta": {"character": "★", "color": "#FFD700"}, "transferable": false},
              {"id": "heart", "name": "Heart", "kind": "badge", "meta": {"character": "♥", "color": "#FF0000"}, "transferable": false}],
             "paints": [{"id": "sunset", "name": "Sunset", "meta": {"kind": "gradient", "colors": ["#FF0000", "#0000FF"]}, "transferable": false}]}
            """);
        // Reloaded explicitly because the host was started before this file was written.
        GibraltarConfigLoader.reload();
    }

    @AfterAll
    static void endPreview() {
        // Stops any preview still running, so later test classes see the plain name.
        BadgePreviewManager.stopPreview();
    }

    /** The local player's name as the tab list and nametags show it. */
    static String shownName() {
        class_310 client = class_310.method_1551();
        // Goes through the same formatter the tab list uses, so the preview must show there.
        return NametagFormatter.getFormattedName(client, client.field_1724).getString();
    }

    @Test
    void choosePaintAndBothBadgesThenApplyPreviewsTheNameForTwoMinutes() throws Exception {
        GameRun.run("join badge.example", "key key.pplmini.badge_preview", "tick", "click None", "click Sunset", "click None");
        // Scrolling rebuilds the list without piling up None and Back.
        String shown = GameRun.run("scroll -1", "screen").lines().filter(l -> l.startsWith("[screen] ")).findFirst().orElseThrow();
        // The badge list is exactly None, both badges, then Back, so scrolling rebuilt it instead
        // of adding entries.
        assertTrue(shown.startsWith("[screen] BadgeSelectionScreen ") && shown.endsWith("\" class_4185[None]"
                + " GradientTextButtonWidget[★ Star] GradientTextButtonWidget[♥ Heart] class_4185[Back]"), shown);
        // Keeps the last screen line, which is the main preview screen once both badges are set.
        String out = GameRun.run("click Star", "click None", "click Heart").lines().filter(l -> l.startsWith("[screen] ")).reduce((a, b) -> b).orElseThrow();
        assertTrue(out.endsWith("GradientTextButtonWidget[Sunset] Label[Badge 1] class_4185[Star] Label[Badge 2] class_4185[Heart]"
                + " class_4185[Apply] class_4185[Cancel] class_4185[Download Gibraltar] class_4185[Install Gibraltar]"), out);
        GameRun.run("click Apply");
        // Badges come before the name, badge 1 then badge 2, separated by spaces.
        assertEquals("★ ♥ Player", shownName());
        // The own nametag puts the preview into the server's display, keeping the spaces around the name.
        GameRun.run("tab player Player 0 [VIP] Player ★");
        class_310 client = class_310.method_1551();
        // The server's display "[VIP] Player ★" gets the badges inserted before the name, and the
        // spaces on both sides are kept.
        assertEquals("[VIP] ★ ♥ Player ★", NametagCache.getCachedNametag(client, client.field_1724, client.field_1724.method_5477()).getString());
        // The preview lasts 120 seconds, so at least 119 must remain right after applying it.
        assertTrue(BadgePreviewManager.getRemainingTimeSeconds() >= 119);
        assertTrue(Files.exists(folder.resolve("badge_preview.json")));
    }

    @Test
    void savedPreviewIsRestoredOnJoinThenExpires() throws Exception {
        // The saved start is 116 seconds ago, which leaves about 4 of the 120 seconds.
        long start = System.currentTimeMillis() - 116_000;
        Files.writeString(folder.resolve("badge_preview.json"), "{\"badge1Id\":\"heart\",\"startTime\":" + start + "}");
        GameRun.run("leave", "join badge.example");
        assertEquals("♥ Player", shownName());
        // Sleeps until 50 ms past the expiry at start + 120000, so the next tick finds the preview
        // ended and deletes the file.
        Thread.sleep(start + 120_050 - System.currentTimeMillis());
        GameRun.run("tick");
        assertFalse(Files.exists(folder.resolve("badge_preview.json")));
        assertFalse(BadgePreviewManager.isPreviewActive());
    }

    @Test
    void gibraltarButtonsOpenTheDownloadPageAndTheConfigFolder() throws Exception {
        String out = GameRun.run("key key.pplmini.badge_preview", "tick", "click Download Gibraltar", "click Install Gibraltar");
        assertTrue(out.contains("[open] https://gibraltar.example/"), out);
        // The second button opens the config folder itself.
        assertTrue(out.contains("[open] " + folder), out);
    }
}
