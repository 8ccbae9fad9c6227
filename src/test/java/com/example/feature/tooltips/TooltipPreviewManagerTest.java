/*
 * Checks which preview each item's tooltip gets. A written book, a filled map with stored data and
 * an entity bucket each get their own preview component, and plain stone gets none. Each preview's
 * option switched off, or a map with no stored data, gives null and so the vanilla tooltip. The
 * world joins once and stores data for map 7 only. All three options are switched on before each
 * test and off after the class.
 */
package com.example.feature.tooltips;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.config.PplMiniConfig;
import com.example.feature.GameRun;
import com.example.mixin.client.EntityBucketItemAccessor;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1299;
import net.minecraft.class_1785;
import net.minecraft.class_1799;
import net.minecraft.class_22;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_7923;
import net.minecraft.class_9209;
import net.minecraft.class_9262;
import net.minecraft.class_9301;
import net.minecraft.class_9334;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TooltipPreviewManagerTest {
    /**
     * Set once in join() and shared by all tests, as is its world's map storage.
     */
    static class_310 client;

    /** The bucket item as the host loads it, with EntityBucketItemAccessor applied (no mixins in JUnit). */
    static class AxolotlBucket extends class_1785 implements EntityBucketItemAccessor {
        /**
         * One entity type object is both passed to the item and returned by the accessor, so the
         * preview sees the same type either way.
         */
        static final class_1299<?> AXOLOTL = new class_1299<>(class_2960.method_60656("axolotl"));

        AxolotlBucket() {
            super(class_2960.method_60656("axolotl_bucket"), AXOLOTL);
        }

        @Override
        public class_1299<?> pplmini$getEntityType() {
            return AXOLOTL;
        }
    }

    @BeforeAll
    static void join() throws Exception {
        GameRun.run("join mc.example.net");
        client = class_310.method_1551();
        // Data exists only under id 7, so map(8) stands for a map whose data has not been
        // received.
        client.field_1687.maps.put(new class_9209(7), new class_22((byte) 0));
    }

    @BeforeEach
    void allOn() {
        // Chained assignment: all three options become true, so a test that turns one off cannot
        // affect the next.
        PplMiniConfig.book_preview_enabled = PplMiniConfig.map_preview_enabled = PplMiniConfig.entity_bucket_preview_enabled = true;
    }

    @AfterAll
    static void allOff() {
        PplMiniConfig.book_preview_enabled = PplMiniConfig.map_preview_enabled = PplMiniConfig.entity_bucket_preview_enabled = false;
    }

    private static class_1799 book(String firstPage) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60656("written_book")));
        // The first page holds the given text and a second page holds "page two", which the
        // preview must leave out.
        stack.method_57379(class_9334.field_49606, new class_9301(new class_9262<>("Notes", Optional.empty()), "Steve", 0,
                List.of(new class_9262<>(class_2561.method_43470(firstPage), Optional.empty()), new class_9262<>(class_2561.method_43470("page two"), Optional.empty())), true));
        return stack;
    }

    private static class_1799 map(int id) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60656("filled_map")));
        stack.method_57379(class_9334.field_49646, new class_9209(id));
        return stack;
    }

    /** The tooltip as the inventory screen draws it, with the data ItemTooltipDataMixin returns. */
    private static String tooltip(class_1799 stack) throws Exception {
        // The tooltip is drawn at 0, 0 with the item's name as its only text line, and the drawing
        // is captured as text.
        return GameRun.output(() -> new class_332(client, "tooltip").method_64038(client.field_1772, List.of(stack.method_7964()),
                Optional.ofNullable(TooltipPreviewManager.getTooltipData(stack)), 0, 0));
    }

    @Test
    void bookMapAndBucketShowPreviewsPlainItemNone() throws Exception {
        String book = tooltip(book("Hello there, reader of this fine book"));
        // The first page wraps after "reader", giving two preview lines, and the second page never
        // appears.
        assertTrue(book.contains("+ BookComponent 114x20") && book.contains("[tooltip] Hello there, reader\n")
                && book.contains("[tooltip] of this fine book") && !book.contains("page two"), book);
        assertTrue(tooltip(map(7)).contains("+ MapComponent 64x66"));
        assertTrue(tooltip(new class_1799(new AxolotlBucket())).contains("+ EntityBucketComponent 32x34"));
        // Stone has no preview, so getTooltipData returns null rather than an empty component.
        assertNull(TooltipPreviewManager.getTooltipData(new class_1799(class_7923.field_41178.method_63535(class_2960.method_60656("stone")))));
    }

    @Test
    void eachOptionOffOrMissingMapDataGivesVanilla() {
        // Map 8 has no stored data, so it gets no preview even with every option on.
        assertNull(TooltipPreviewManager.getTooltipData(map(8)), "no map data sent yet");
        PplMiniConfig.book_preview_enabled = false;
        assertNull(TooltipPreviewManager.getTooltipData(book("text")));
        // With books off, maps still preview: each option disables only its own kind.
        assertNotNull(TooltipPreviewManager.getTooltipData(map(7)));
        PplMiniConfig.map_preview_enabled = false;
        assertNull(TooltipPreviewManager.getTooltipData(map(7)));
        // With maps off as well, the bucket preview is unaffected until its own option is cleared.
        assertNotNull(TooltipPreviewManager.getTooltipData(new class_1799(new AxolotlBucket())));
        PplMiniConfig.entity_bucket_preview_enabled = false;
        assertNull(TooltipPreviewManager.getTooltipData(new class_1799(new AxolotlBucket())));
    }
}
