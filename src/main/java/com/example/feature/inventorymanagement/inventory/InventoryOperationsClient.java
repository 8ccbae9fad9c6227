/*
 * Plans each client button action on a Plan, which copies slot contents on first read, tracks the
 * cursor and queues one click per simulated step, so later steps see the state the earlier clicks
 * will leave. Sort first merges partial stacks, then swaps stacks into the order
 * InventoryHelper.sorted gives. Stack and transfer share move, and drop queues throws directly.
 * Plan.of refuses to start while the queue still holds clicks, so no plan is built on top of
 * another operation's unfinished result.
 */
package com.example.feature.inventorymanagement.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * What a button press does on the client: the operation is planned on a copy of the open handler's
 * slots and carried out as slot clicks (PICKUP, THROW for drops) queued on InventoryOperationQueue,
 * as the game would send them. Nothing is planned while earlier clicks wait or the cursor holds a
 * stack, since the plan starts from the slots as they are now.
 */
@Environment(EnvType.CLIENT)
public final class InventoryOperationsClient {
  private InventoryOperationsClient() {}

  public static void sortInventory(class_1657 player, boolean isPlayerInventory) {
    Plan plan = Plan.of(player);
    if (plan == null) return;
    List<class_1735> slots = InventoryHelper.part(plan.handler, player, isPlayerInventory);
    // First each kind is merged into as few stacks as it takes, later stacks poured into earlier ones.
    for (int j = slots.size() - 1; j > 0; j--) {
      // The loop walks from the last slot backward so that each partial stack is poured into
      // earlier slots of its kind; 20 in slot 5 onto 50 in slot 1 leaves 64 and 6.
      class_1799 stack = plan.at(slots.get(j));
      // Empty or full stacks have nothing to pour.
      if (stack.method_7960() || stack.method_7947() >= stack.method_7914()) continue;
      // Rereads the plan on every pass and stops once slot j is empty, since each click changes
      // the plan.
      for (int i = 0; i < j && !plan.at(slots.get(j)).method_7960(); i++) {
        class_1799 there = plan.at(slots.get(i));
        if (there.method_7947() < there.method_7914() && class_1799.method_31577(there, stack)) {
          // Picks up j and clicks i; anything that does not fit stays on the cursor and goes back
          // to j.
          plan.click(slots.get(j));
          plan.click(slots.get(i));
          if (!plan.cursor.method_7960()) plan.click(slots.get(j));
        }
      }
    }
    // Then the stacks are swapped into the sorted order, one place at a time.
    List<class_1799> target = InventoryHelper.sorted(slots.stream().map(plan::at).toList());
    // The target list is computed from the merged plan rather than the live slots, because the
    // merge clicks have not run yet.
    for (int i = 0; i < target.size(); i++) {
      class_1799 wanted = target.get(i);
      // A slot whose planned stack already equals the wanted one by method_7973 is left alone.
      if (class_1799.method_7973(plan.at(slots.get(i)), wanted)) continue;
      for (int j = i + 1; j < slots.size(); j++) {
        if (class_1799.method_7973(plan.at(slots.get(j)), wanted)) {
          // Picks up the matching stack, clicks slot i to exchange it with whatever i holds, and
          // puts that back on j if the cursor is not empty.
          plan.click(slots.get(j));
          plan.click(slots.get(i));
          if (!plan.cursor.method_7960()) plan.click(slots.get(j));
          break;
        }
      }
    }
  }

  /** Moves into the other part only the kinds it already holds. */
  public static void autoStack(class_1657 player, boolean fromPlayerInventory) {
    move(player, fromPlayerInventory, true);
  }

  public static void transferAll(class_1657 player, boolean fromPlayerInventory) {
    move(player, fromPlayerInventory, false);
  }

  /** Throws each stack of the part (THROW with button 1 takes the whole stack). */
  public static void dropAll(class_1657 player, boolean isPlayerInventory) {
    Plan plan = Plan.of(player);
    if (plan == null) return;
    for (class_1735 slot : InventoryHelper.part(plan.handler, player, isPlayerInventory)) {
      if (slot.method_7681()) {
        // Built without Plan clicks, since throws need no cursor tracking; Plan.of serves only as
        // the gate here.
        InventoryOperationQueue.enqueueClick(plan.handler.field_7763, slot.field_7874, 1, class_1713.field_7795, player);
      }
    }
  }

  /** Picks up each source stack, fills the target's same-kind stacks, then its empty slots, and puts back the rest. */
  private static void move(class_1657 player, boolean fromPlayerInventory, boolean onlyHeldKinds) {
    Plan plan = Plan.of(player);
    if (plan == null) return;
    List<class_1735> from = InventoryHelper.part(plan.handler, player, fromPlayerInventory);
    List<class_1735> to = InventoryHelper.part(plan.handler, player, !fromPlayerInventory);
    // Captured before any click, so kinds brought in by earlier sources do not widen the filter.
    List<class_1799> held = to.stream().map(plan::at).filter(s -> !s.method_7960()).toList();
    for (class_1735 source : from) {
      // plan.at returns the plan's copy, so reading it leaves the live slot untouched.
      class_1799 stack = plan.at(source);
      if (stack.method_7960() || onlyHeldKinds && held.stream().noneMatch(h -> class_1799.method_31577(h, stack))) continue;
      List<class_1735> targets = new ArrayList<>();
      for (boolean intoEmpty : new boolean[] {false, true}) {
        for (class_1735 target : to) {
          class_1799 there = plan.at(target);
          // Targets are listed once before any click: same-kind slots with room come first, then
          // empty slots.
          if (there.method_7960() == intoEmpty && target.method_7680(stack)
              && (intoEmpty || class_1799.method_31577(there, stack) && there.method_7947() < there.method_7914())) {
            targets.add(target);
          }
        }
      }
      // Nothing fits, so no clicks are queued for this source.
      if (targets.isEmpty()) continue;
      plan.click(source);
      for (class_1735 target : targets) {
        // Stops clicking targets as soon as the cursor is empty.
        if (plan.cursor.method_7960()) break;
        plan.click(target);
      }
      // Any remainder goes back onto the source, which the pick-up left empty.
      if (!plan.cursor.method_7960()) plan.click(source);
    }
  }

  /** The queued clicks of one operation and the slots and cursor as they will be after them. */
  private static final class Plan {
    final class_1657 player;
    final class_1703 handler;
    /**
     * Planned contents keyed by slot; a slot not read yet falls back to a copy of its live stack.
     */
    final Map<class_1735, class_1799> slots = new HashMap<>();
    /**
     * Starts empty because Plan.of only builds a plan when the handler's cursor stack is empty.
     */
    class_1799 cursor = class_1799.field_8037;

    private Plan(class_1657 player) {
      this.player = player;
      this.handler = player.field_7512;
    }

    static Plan of(class_1657 player) {
      if (player.field_7512 == null || !player.field_7512.method_34255().method_7960() || !InventoryOperationQueue.isEmpty()) {
        return null;
      }
      return new Plan(player);
    }

    class_1799 at(class_1735 slot) {
      return slots.computeIfAbsent(slot, s -> s.method_7677().method_7972());
    }

    /** Queues a left click on the slot and works out what it does: pick up, put down, merge or swap. */
    void click(class_1735 slot) {
      // Queued as button 0 with PICKUP, the same click the model below simulates.
      InventoryOperationQueue.enqueueClick(handler.field_7763, slot.field_7874, 0, class_1713.field_7790, player);
      class_1799 there = at(slot);
      // With an empty cursor the whole slot is picked up, even when the slot itself is empty.
      if (cursor.method_7960()) {
        slots.put(slot, class_1799.field_8037);
        cursor = there;
      } else if (there.method_7960() || class_1799.method_31577(there, cursor)) {
        // For an empty slot or the same kind, as much as fits is placed; a cursor of 40 onto 50
        // with a maximum of 64 places 14 and keeps 26.
        int put = Math.min(cursor.method_7947(), cursor.method_7914() - there.method_7947());
        class_1799 placed = cursor.method_7972();
        placed.method_7939(there.method_7947() + put);
        slots.put(slot, placed);
        class_1799 rest = cursor.method_7972();
        rest.method_7939(cursor.method_7947() - put);
        cursor = rest.method_7960() ? class_1799.field_8037 : rest;
      } else {
        // Different kinds swap the cursor and the slot.
        slots.put(slot, cursor);
        cursor = there;
      }
    }
  }
}
