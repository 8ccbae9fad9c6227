/*
 * Tests the custom model viewer, which lists the models a resource pack assigns by
 * custom_model_data to the held item and sends /model with a name when one is clicked. A small
 * pack named models is written into the resourcepacks folder before the world is joined; each test
 * then enables it, reloads and holds an item. The viewer's grid is the static INVENTORY of
 * CustomModelViewerScreenHandler, shared by every handler, so assertions read it directly. Its 45
 * slots show five rows of nine, and scrolling shifts which rows of the item list they hold.
 */
package com.example.feature.custommodelviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.config.PplMiniConfig;
import com.example.feature.GameRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CustomModelViewerScreenHandlerTest {
    @BeforeAll
    static void packAndJoin() throws Exception {
        GameRun.host();
        // The pack folder is created under resourcepacks in the folder the client reports.
        Path pack = class_310.method_1551().field_1697.toPath().resolve("resourcepacks/models");
        Files.createDirectories(pack.resolve("assets/minecraft/items"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"description\":\"models\",\"pack_format\":55}}");
        // Each file offers two models; the apple ones must not appear while a stick is held.
        Files.writeString(pack.resolve("assets/minecraft/items/stick.json"), items("blade", "stick", "staff", "stick"));
        Files.writeString(pack.resolve("assets/minecraft/items/apple.json"), items("pie", "apple", "tart", "apple"));
        // Joined once for the whole class; tests close any screen themselves with esc.
        GameRun.run("join mc.example.net");
    }

    @AfterAll
    static void optionOff() throws Exception {
        // The option is static config that later test classes would otherwise inherit.
        PplMiniConfig.custom_model_viewer_enabled = false;
        GameRun.run("esc");
    }

    /** An item model file choosing by custom_model_data between two models under pepeland/<item>/. */
    private static String items(String first, String firstItem, String second, String secondItem) {
        // Each case's when value is also the last part of its model path, and the fallback is the
        // plain item model.
        return "{\"model\":{\"type\":\"minecraft:select\",\"property\":\"minecraft:custom_model_data\",\"cases\":["
                + "{\"when\":\"" + first + "\",\"model\":{\"type\":\"minecraft:model\",\"model\":\"minecraft:pepeland/" + firstItem + "/" + first + "\"}},"
                + "{\"when\":\"" + second + "\",\"model\":{\"type\":\"minecraft:model\",\"model\":\"minecraft:pepeland/" + secondItem + "/" + second + "\"}}],"
                + "\"fallback\":{\"type\":\"minecraft:model\",\"model\":\"minecraft:item/" + firstItem + "\"}}}";
    }

    @Test
    void reloadedModelsListedForHeldItemAndClickSendsModel() throws Exception {
        PplMiniConfig.custom_model_viewer_enabled = true;
        class_310 client = class_310.method_1551();
        // The pack is enabled and resources are reloaded before the stick is held, so the viewer
        // key sees the pack's models.
        GameRun.run("pack models", "reload", "item 0 minecraft:stick", "key key.pplmini.custom_model_viewer", "tick");

        CustomModelViewerScreen screen = assertInstanceOf(CustomModelViewerScreen.class, client.field_1755);
        // Slots follow the order of the cases in stick.json.
        assertEquals("blade", CustomModelViewerScreenHandler.INVENTORY.method_5438(0).method_7964().getString());
        assertEquals("staff", CustomModelViewerScreenHandler.INVENTORY.method_5438(1).method_7964().getString());
        assertTrue(CustomModelViewerScreenHandler.INVENTORY.method_5438(2).method_7960(), "apple models are filtered out");
        assertFalse(GameRun.run("screen").contains("container"), "no inventory buttons on the viewer");
        // Clicking slot 1 sends the model name shown there.
        assertTrue(GameRun.run("press 1").contains("[server] /model staff"));
        // Slot 45 lies past the 45-slot grid; clicking it sends nothing, and the viewer stays
        // open.
        assertFalse(GameRun.run("press 45").contains("[server]"), "a hotbar click sends nothing");
        assertEquals(screen, client.field_1755);
    }

    @Test
    void scrollBoundsAndNoScrollbarUpToFullGrid() {
        // A fresh handler writes to the same static INVENTORY that the open viewer uses.
        CustomModelViewerScreenHandler handler = new CustomModelViewerScreenHandler(class_310.method_1551().field_1724);
        handler.setItemList(Collections.nCopies(45, new class_1799(class_1802.field_8626)));
        // 45 items fill the five visible rows exactly, so there is nothing to scroll and any
        // scroll stays at 0.
        assertFalse(handler.shouldShowScrollbar());
        assertEquals(0.0f, handler.getScrollPosition(0.0f, -3));

        List<class_1799> items = new java.util.ArrayList<>();
        // Each stack's count is its position in the list, 1 to 100, so a slot's count shows which
        // item it holds.
        for (int i = 1; i <= 100; i++) items.add(new class_1799(class_1802.field_8626, i));
        handler.setItemList(items);
        assertTrue(handler.shouldShowScrollbar());
        // 100 items fill 12 rows, 7 past the grid: one notch down moves one row.
        assertEquals(1 / 7f, handler.getScrollPosition(0.0f, -1), 1e-6);
        // A scroll of 100 notches from the middle is clamped at 1.0.
        float bottom = handler.getScrollPosition(0.5f, -100);
        assertEquals(1.0f, bottom);
        handler.scrollItems(bottom);
        // At 1.0 the top shown row is row 7 of 12, so slot 0 holds item 7*9+1 = 64. Slot 36, the
        // first slot of the last row, holds item 100, and the rest of that row is empty.
        assertEquals(64, CustomModelViewerScreenHandler.INVENTORY.method_5438(0).method_7947());
        assertEquals(100, CustomModelViewerScreenHandler.INVENTORY.method_5438(36).method_7947());
        assertTrue(CustomModelViewerScreenHandler.INVENTORY.method_5438(37).method_7960());
        float top = handler.getScrollPosition(bottom, 100);
        // Scrolling the other way is clamped at 0.0, which shows the list from item 1 again.
        assertEquals(0.0f, top);
        handler.scrollItems(top);
        assertEquals(1, CustomModelViewerScreenHandler.INVENTORY.method_5438(0).method_7947());
    }

    @Test
    void caseWithSeveralValuesAndIpatternNameFromPropertiesAreListed() throws Exception {
        PplMiniConfig.custom_model_viewer_enabled = true;
        Path assets = class_310.method_1551().field_1697.toPath().resolve("resourcepacks/models/assets/minecraft");
        Files.createDirectories(assets.resolve("models/item"));
        // The first case's when is an array; the viewer shows loaf in slot 0 and toast in slot 1,
        // so bun is not listed between them.
        Files.writeString(assets.resolve("items/bread.json"), "{\"model\":{\"type\":\"minecraft:select\",\"property\":\"minecraft:custom_model_data\",\"cases\":["
                + "{\"when\":[\"loaf\",\"bun\"],\"model\":{\"type\":\"minecraft:model\",\"model\":\"minecraft:pepeland/bread/loaf\"}},"
                + "{\"when\":\"toast\",\"model\":{\"type\":\"minecraft:model\",\"model\":\"minecraft:pepeland/bread/toast\"}}]}}");
        // The properties file below matches blaze_rod and this model, and carries the display name
        // behind an ipattern: prefix.
        Files.writeString(assets.resolve("items/blaze_rod.json"), "{\"model\":{\"type\":\"minecraft:range_dispatch\",\"property\":\"minecraft:custom_model_data\",\"entries\":["
                + "{\"threshold\":1,\"model\":{\"type\":\"minecraft:model\",\"model\":\"minecraft:pepeland/blaze_rod/sharpened_intensity\"}}]}}");
        Files.writeString(assets.resolve("models/item/sharpened_intensity.properties"),
                "matchItems=minecraft:blaze_rod\nmodel=pepeland/blaze_rod/sharpened_intensity\nnbt.display.Name=ipattern:Sharpened Intensity\n");
        // Closes a viewer another test may have left open, because test order is not fixed.
        if (class_310.method_1551().field_1755 != null) GameRun.run("esc");
        GameRun.run("pack models", "reload", "item 0 minecraft:bread", "key key.pplmini.custom_model_viewer", "tick");
        assertEquals("loaf", CustomModelViewerScreenHandler.INVENTORY.method_5438(0).method_7964().getString());
        assertEquals("toast", CustomModelViewerScreenHandler.INVENTORY.method_5438(1).method_7964().getString());

        GameRun.run("esc", "item 0 minecraft:blaze_rod", "key key.pplmini.custom_model_viewer", "tick");
        // The ipattern: prefix is dropped, and the rest is sent as the model name.
        assertTrue(GameRun.run("press 0").contains("[server] /model Sharpened Intensity"));
    }
}
