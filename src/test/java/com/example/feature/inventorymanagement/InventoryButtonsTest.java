/*
 * Tests the sort, auto-stack, transfer and drop buttons on handled screens by clicking the widgets
 * directly, then ticking until InventoryOperationQueue drains. chest joins a server, opens a chest
 * screen with the given rows and fills its first slots. contents prints the non-empty slots as
 * "index=count id", so a whole inventory compares as one string. A container screen carries each
 * button twice, and press takes the first for the container part and the last for the player part.
 * After each press the cursor must be empty, so no queued click may leave a stack in hand.
 */
package com.example.feature.inventorymanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;
import com.example.feature.inventorymanagement.gui.AutoStackButton;
import com.example.feature.inventorymanagement.gui.DropAllButton;
import com.example.feature.inventorymanagement.gui.SortInventoryButton;
import com.example.feature.inventorymanagement.gui.TransferAllButton;
import com.example.feature.inventorymanagement.inventory.InventoryOperationQueue;

import java.util.List;
import java.util.StringJoiner;

import net.minecraft.class_1263;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_490;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** Buttons on handled screens, pressed as the player clicks them; the queued clicks run on ticks. */
class InventoryButtonsTest {
  static class_310 client() throws Exception {
    return GameRun.host().client;
  }

  /**
   * Bare ids such as "stone" come out as minecraft:stone in contents, as the expected strings
   * show.
   */
  static class_1799 stack(String id, int count) {
    return new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(id)), count);
  }

  /** Non-empty slots of the inventory, "index=count id". */
  static String contents(class_1263 inventory) {
    StringJoiner out = new StringJoiner(" ");
    for (int i = 0; i < inventory.method_5439(); i++) {
      if (!inventory.method_5438(i).method_7960()) out.add(i + "=" + inventory.method_5438(i));
    }
    return out.toString();
  }

  static class_1263 chest() throws Exception {
    // Casts the open handler to class_1707, so this only works while a chest opened by chest(...)
    // is showing.
    return ((class_1707) client().field_1724.field_7512).method_7629();
  }

  static class_1263 own() throws Exception {
    return client().field_1724.method_31548();
  }

  static List<class_339> buttons(Class<?> kind) throws Exception {
    // Keeps the screen's children that are instances of kind, in the list's own order, which press
    // relies on to tell the two sides apart.
    return client().field_1755.method_25396().stream().filter(kind::isInstance).map(c -> (class_339) c).toList();
  }

  /**
   * Clicks one button, then ticks until its clicks have run. Buttons are placed when the screen is
   * drawn, through HandledScreenAccessor (a mixin, not applied here), so the click goes to the widget.
   */
  static void press(Class<?> kind, boolean playerSide) throws Exception {
    List<class_339> found = buttons(kind);
    // With two buttons of a kind the first is the container side and the last the player side;
    // with only one, either choice picks it.
    class_339 button = found.get(playerSide ? found.size() - 1 : 0);
    // Clicks 6 pixels inside the button's top-left corner with button 0; the widget must report
    // the click as handled.
    assertTrue(button.method_25402(button.method_46426() + 6, button.method_46427() + 6, 0));
    // At most 500 ticks, stopping as soon as the queue is empty; the cursor check below runs
    // either way.
    for (int i = 0; i < 500 && !InventoryOperationQueue.isEmpty(); i++) GameRun.run("tick");
    assertTrue(client().field_1724.field_7512.method_34255().method_7960(), "cursor left holding a stack");
  }

  static void chest(int rows, class_1799... stacks) throws Exception {
    GameRun.run("join inv.example", "open " + rows);
    // Null entries leave their slot empty, so array positions are chest slot indices.
    for (int i = 0; i < stacks.length; i++) if (stacks[i] != null) chest().method_5447(i, stacks[i]);
  }

  @Test
  void sortMergesAndOrdersTheShuffledContainer() throws Exception {
    // Stone 10+60=70 becomes 64 and 6, and pearls 10+10=20 become 16 and 4. The result is ordered
    // andesite, dirt, ender_pearl, stone, with the gaps closed.
    chest(3, stack("stone", 10), null, stack("dirt", 5), null, stack("stone", 60), stack("ender_pearl", 10),
        stack("andesite", 64), stack("ender_pearl", 10));
    assertEquals(8, client().field_1755.method_25396().size(), "four buttons beside each part");
    press(SortInventoryButton.class, false);
    // Ender pearls stack to 16.
    assertEquals("0=64 minecraft:andesite 1=5 minecraft:dirt 2=16 minecraft:ender_pearl 3=4 minecraft:ender_pearl "
        + "4=64 minecraft:stone 5=6 minecraft:stone", contents(chest()));
  }

  @Test
  void autoStackMovesOnlyTheKindsTheContainerHolds() throws Exception {
    chest(3, stack("stone", 60));
    // Stone 10+64 from the player tops the chest's 60 up: 60+10+64=134 lands as 64, 64 and 6. The
    // dirt stays, because the chest holds no dirt.
    GameRun.run("item 9 stone 10", "item 10 dirt 5", "item 11 stone 64");
    press(AutoStackButton.class, true);
    assertEquals("0=64 minecraft:stone 1=64 minecraft:stone 2=6 minecraft:stone", contents(chest()));
    assertEquals("10=5 minecraft:dirt", contents(own()));
  }

  @Test
  void transferPlacesAllThenTakesAllLeavingTheHotbar() throws Exception {
    chest(3);
    // The sword in slot 0 stays; dirt and stone go into the chest's first free slots. Taking them
    // back fills the player's slots 9 and 10.
    GameRun.run("item 0 diamond_sword", "item 10 dirt 5", "item 35 stone 3");
    press(TransferAllButton.class, true);
    assertEquals("0=5 minecraft:dirt 1=3 minecraft:stone", contents(chest()));
    assertEquals("0=1 minecraft:diamond_sword", contents(own()));
    press(TransferAllButton.class, false);
    assertEquals("", contents(chest()));
    assertEquals("0=1 minecraft:diamond_sword 9=5 minecraft:dirt 10=3 minecraft:stone", contents(own()));
  }

  @Test
  void transferIntoAFullContainerFillsWhatFitsAndPutsTheRestBack() throws Exception {
    class_1799[] full = new class_1799[9];
    // Eight slots of 64 dirt and 60 stone in slot 4, so only 4 more stone fit.
    for (int i = 0; i < 9; i++) full[i] = stack(i == 4 ? "stone" : "dirt", i == 4 ? 60 : 64);
    chest(1, full);
    GameRun.run("item 9 stone 10", "item 12 andesite 7");
    press(TransferAllButton.class, true);
    // Of 10 stone, 4 fit and 6 stay in slot 9; the andesite finds no room and stays in slot 12.
    assertEquals("9=6 minecraft:stone 12=7 minecraft:andesite", contents(own()));
    assertEquals(64, chest().method_5438(4).method_7947());
  }

  @Test
  void dropAllThrowsEveryStackOfThePart() throws Exception {
    chest(3, stack("stone", 30), null, stack("dirt", 2));
    // The player-side drop empties slots 9 and 30 but keeps the bread in slot 0; the
    // container-side drop then empties the chest.
    GameRun.run("item 0 bread 3", "item 9 stone 10", "item 30 apple 2");
    press(DropAllButton.class, true);
    assertEquals("0=3 minecraft:bread", contents(own()));
    press(DropAllButton.class, false);
    assertEquals("", contents(chest()));
  }

  @Test
  void screenWithoutContainerPartGetsSortAndDropBesideThePlayer() throws Exception {
    GameRun.run("join inv.example", "item 9 stone 5", "item 20 dirt 3", "item 22 stone 4");
    // An inventory screen built straight from class_490 has no container part, so it gets one sort
    // and one drop button.
    client().method_1507(new class_490(client().field_1724));
    assertEquals(2, client().field_1755.method_25396().size());
    assertEquals(1, buttons(SortInventoryButton.class).size());
    assertEquals(1, buttons(DropAllButton.class).size());
    press(SortInventoryButton.class, true);
    // Stone 5+4 merges into 9, dirt is ordered first, and both start at slot 9.
    assertEquals("9=3 minecraft:dirt 10=9 minecraft:stone", contents(own()));
  }
}
