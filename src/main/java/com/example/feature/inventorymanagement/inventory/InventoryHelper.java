/*
 * Gives the server side of sort, stack, transfer and drop for the player's open screen handler.
 * All four are built on part, which splits the handler's slots into the player's main rows and the
 * container rows. Sort rewrites the part from the list sorted returns; stack and transfer share
 * move, which differs only in whether a target must already hold the kind; drop empties each slot
 * and passes the stack to the player's drop method. Every change is written straight to the slots
 * through method_53512.
 */
package com.example.feature.inventorymanagement.inventory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * The four inventory operations on the server, on the player's open screen handler. Common code:
 * the client operations use the same parts and sort order.
 */
public final class InventoryHelper {
  /** The player's main inventory rows (indices 9-35); the hotbar stays as the player set it. */
  private static final int MAIN_START = 9;
  /**
   * Exclusive end, so 35 is the last main slot.
   */
  private static final int MAIN_END = 36;

  private InventoryHelper() {}

  /**
   * The player's part (main rows) or the container's part of the handler. A container part is rows
   * of nine storage slots that are not the player's; other handlers (the player's own, furnaces,
   * crafting tables) have none, so the list is empty.
   */
  public static List<class_1735> part(class_1703 handler, class_1657 player, boolean playerSide) {
    List<class_1735> mine = new ArrayList<>();
    List<class_1735> others = new ArrayList<>();
    // Slots are classed by their inventory object: any slot not backed by the player's inventory
    // is a container slot, and player slots outside 9-35, such as the hotbar 0-8, join neither
    // list.
    for (class_1735 slot : handler.field_7761) {
      if (slot.field_7871 != player.method_31548()) {
        others.add(slot);
      } else if (slot.method_34266() >= MAIN_START && slot.method_34266() < MAIN_END) {
        mine.add(slot);
      }
    }
    if (playerSide) return mine;
    // The row test counts slots only: a chest's 27 slots pass, while a furnace's 3 fail and give
    // an empty list.
    return others.size() % 9 == 0 ? others : new ArrayList<>();
  }

  /** The stacks merged per kind and split into full stacks, kinds ordered by item id. */
  public static List<class_1799> sorted(List<class_1799> stacks) {
    List<class_1799> kinds = new ArrayList<>();
    for (class_1799 stack : stacks) {
      if (stack.method_7960()) continue;
      // method_31577 is the kind test; a match adds its count to the first matching kind, so 64,
      // 10 and 20 of one kind become one copy counting 94.
      class_1799 kind = kinds.stream().filter(k -> class_1799.method_31577(k, stack)).findFirst().orElse(null);
      if (kind == null) {
        // A copy is stored, so merging never changes the caller's stacks.
        kinds.add(stack.method_7972());
      } else {
        kind.method_7939(kind.method_7947() + stack.method_7947());
      }
    }
    // Sorted by the text of the registry id, so minecraft:apple comes before minecraft:stone;
    // kinds that share an id keep their first-seen order because List.sort is stable.
    kinds.sort(Comparator.comparing(k -> String.valueOf(class_7923.field_41178.method_10221(k.method_7909()))));
    List<class_1799> result = new ArrayList<>();
    for (class_1799 kind : kinds) {
      // Split into chunks of the maximum stack size, so 94 with a maximum of 64 gives 64 and then
      // 30.
      for (int left = kind.method_7947(); left > 0; left -= kind.method_7914()) {
        class_1799 chunk = kind.method_7972();
        chunk.method_7939(Math.min(left, kind.method_7914()));
        result.add(chunk);
      }
    }
    return result;
  }

  public static void sortInventory(class_3222 player, boolean isPlayerInventory) {
    List<class_1735> slots = part(player.field_7512, player, isPlayerInventory);
    // Packing into full stacks never needs more stacks than it started with, so target is at most
    // as long as slots.
    List<class_1799> target = sorted(slots.stream().map(class_1735::method_7677).toList());
    for (int i = 0; i < slots.size(); i++) {
      // Slots past the end of the sorted list are emptied.
      slots.get(i).method_53512(i < target.size() ? target.get(i) : class_1799.field_8037);
    }
  }

  /** Moves into the other part only the kinds it already holds. */
  public static void autoStack(class_3222 player, boolean fromPlayerInventory) {
    move(player, fromPlayerInventory, true);
  }

  public static void transferAll(class_3222 player, boolean fromPlayerInventory) {
    move(player, fromPlayerInventory, false);
  }

  public static void dropAll(class_3222 player, boolean isPlayerInventory) {
    // The part is computed once, before any slot is changed.
    for (class_1735 slot : part(player.field_7512, player, isPlayerInventory)) {
      class_1799 stack = slot.method_7677();
      if (stack.method_7960()) continue;
      // The slot is cleared before the stack is dropped, so the items never exist in both places.
      slot.method_53512(class_1799.field_8037);
      player.method_7328(stack, true);
    }
  }

  /** Fills the target's stacks of the same kind first, then its empty slots; the rest stays. */
  private static void move(class_3222 player, boolean fromPlayerInventory, boolean onlyHeldKinds) {
    List<class_1735> from = part(player.field_7512, player, fromPlayerInventory);
    List<class_1735> to = part(player.field_7512, player, !fromPlayerInventory);
    // Without a container part there is nothing to move to or from.
    if (from.isEmpty() || to.isEmpty()) return;
    // held is captured before any move, so kinds brought in by earlier sources do not widen the
    // filter.
    List<class_1799> held = to.stream().map(class_1735::method_7677).filter(s -> !s.method_7960()).toList();
    for (class_1735 source : from) {
      // Works on a copy, and whatever is left is written back to the source once at the end.
      class_1799 stack = source.method_7677().method_7972();
      if (stack.method_7960() || onlyHeldKinds && held.stream().noneMatch(h -> class_1799.method_31577(h, stack))) continue;
      // The false pass only tops up non-empty targets of the same kind; the true pass then fills
      // empty slots, so partial stacks are filled first.
      for (boolean intoEmpty : new boolean[] {false, true}) {
        for (class_1735 target : to) {
          class_1799 there = target.method_7677();
          // Stops once the copy is used up, and skips targets of the wrong emptiness or targets
          // whose method_7680 rejects the stack.
          if (stack.method_7960() || there.method_7960() != intoEmpty || !target.method_7680(stack)) continue;
          if (!intoEmpty && !class_1799.method_31577(there, stack)) continue;
          // Limited by the free room: moving 40 onto a target holding 50 with a maximum of 64 puts
          // 14 and leaves 26.
          int put = Math.min(stack.method_7947(), stack.method_7914() - there.method_7947());
          // A full target gives 0 and is skipped.
          if (put <= 0) continue;
          class_1799 placed = stack.method_7972();
          placed.method_7939(there.method_7947() + put);
          target.method_53512(placed);
          stack.method_7939(stack.method_7947() - put);
        }
      }
      // A fully moved copy is replaced with the shared empty stack.
      source.method_53512(stack.method_7960() ? class_1799.field_8037 : stack);
    }
  }
}
