/*
 * Checks the server side of inventory management by handing payloads to
 * ServerPlayNetworking.receive with a context whose executor runs tasks at once, so the effect
 * shows right after the call. The first test goes through the host's server lines. The others
 * build a bare class_3222 whose open handler is a class_1707 over a class_1277 of rows×9 slots.
 * Results use InventoryButtonsTest.contents, so both sides are compared in the same "index=count
 * id" form.
 */
package com.example.feature.inventorymanagement;

import static com.example.feature.inventorymanagement.InventoryButtonsTest.contents;
import static com.example.feature.inventorymanagement.InventoryButtonsTest.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.feature.GameRun;
import com.example.feature.inventorymanagement.network.InventoryManagementPackets;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1277;
import net.minecraft.class_1707;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

/** Payloads reaching the server's receivers, which run the operation on the player's open handler. */
class InventoryServerTest {
  static void receive(class_3222 player, class_8710 payload) {
    // Runnable::run makes the receiver's work synchronous; assertTrue requires that a receiver is
    // registered for the payload's type.
    assertTrue(ServerPlayNetworking.receive(payload, new ServerPlayNetworking.Context(player, Runnable::run)));
  }

  /** A server player with a chest of rows x 9 open, its first slots holding the stacks. */
  static class_1277 openChest(class_3222 player, int rows, net.minecraft.class_1799... stacks) {
    class_1277 chest = new class_1277(rows * 9);
    for (int i = 0; i < stacks.length; i++) chest.method_5447(i, stacks[i]);
    // The handler is built over the player's inventory and the chest, so it has both a container
    // part and a player part.
    player.field_7512 = new class_1707(7, player.method_31548(), chest, rows);
    return chest;
  }

  static class_3222 player() throws Exception {
    // A random UUID for each call, so every test gets its own player.
    return new class_3222(GameRun.host().client.field_1687, new GameProfile(UUID.randomUUID(), "server"));
  }

  @Test
  void sortDropAndTransferThroughTheHost() throws Exception {
    String out = GameRun.run("join inv.example", "item 0 bread 2", "item 9 stone 10", "item 13 dirt 5",
        "item 20 stone 60", "server inventory_sort true");
    // The sort leaves bread in slot 0 and orders the rest from slot 9: 5 dirt, then stone 10+60=70
    // as 64 and 6.
    assertTrue(out.contains("[server] inventory: 0=2 minecraft:bread 9=5 minecraft:dirt 10=64 minecraft:stone 11=6 minecraft:stone\n"), out);
    out = GameRun.run("server inventory_drop true");
    // Dropping the player part leaves only the bread in slot 0.
    assertTrue(out.contains("[server] inventory: 0=2 minecraft:bread\n"), out);
    // The chest the server opens is open for the server's player too.
    out = GameRun.run("item 9 stone 10", "open 1", "server inventory_transfer true", "esc");
    // The bread stays in slot 0 and the 10 stone from slot 9 end in container slot 0.
    assertTrue(out.contains("[server] inventory: 0=2 minecraft:bread | container: 0=10 minecraft:stone\n"), out);
  }

  @Test
  void autoStackMovesOnlyHeldKindsUpToTheStackLimit() throws Exception {
    class_3222 player = player();
    class_1277 chest = openChest(player, 1, stack("ender_pearl", 12), stack("stone", 64));
    player.method_31548().method_5447(9, stack("ender_pearl", 10));
    player.method_31548().method_5447(10, stack("dirt", 3));
    receive(player, new InventoryManagementPackets.AutoStackC2S(true));
    // Pearls 12+10=22 split into 16 and 6, and the full 64 stone slot is untouched. The dirt
    // stays, since the chest holds none.
    assertEquals("0=16 minecraft:ender_pearl 1=64 minecraft:stone 2=6 minecraft:ender_pearl", contents(chest));
    assertEquals("10=3 minecraft:dirt", contents(player.method_31548()));
  }

  @Test
  void transferTakesAllAndPlacesAll() throws Exception {
    class_3222 player = player();
    class_1277 chest = openChest(player, 2, stack("stone", 64), stack("dirt", 1));
    player.method_31548().method_5447(0, stack("bread", 1));
    // false takes the chest's stacks into the player's free slots 9 and 10 after the bread; true
    // then puts them back at 0 and 1, and the drop empties the chest.
    receive(player, new InventoryManagementPackets.TransferAllC2S(false));
    assertEquals("", contents(chest));
    assertEquals("0=1 minecraft:bread 9=64 minecraft:stone 10=1 minecraft:dirt", contents(player.method_31548()));
    receive(player, new InventoryManagementPackets.TransferAllC2S(true));
    assertEquals("0=64 minecraft:stone 1=1 minecraft:dirt", contents(chest));
    receive(player, new InventoryManagementPackets.DropAllC2S(false));
    assertEquals("", contents(chest));
  }

  @Test
  void withoutAContainerPartTransferAndContainerSortChangeNothing() throws Exception {
    class_3222 player = player();
    player.method_31548().method_5447(12, stack("stone", 5));
    player.method_31548().method_5447(9, stack("dirt", 5));
    // With no chest opened, these three requests leave slots 9 and 12 exactly as set.
    receive(player, new InventoryManagementPackets.TransferAllC2S(true));
    receive(player, new InventoryManagementPackets.SortC2S(false));
    receive(player, new InventoryManagementPackets.DropAllC2S(false));
    assertEquals("9=5 minecraft:dirt 12=5 minecraft:stone", contents(player.method_31548()));
  }
}
