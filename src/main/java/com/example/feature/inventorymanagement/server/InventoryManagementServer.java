/*
 * Registers server-side handlers for four client-to-server inventory packets (sort, auto-stack,
 * transfer all, drop all). Each handler reads the sending player from the packet context and
 * queues the matching InventoryHelper call on the server's executor with the packet's boolean
 * flag. None of these packets is handled until registerReceivers has run.
 */
package com.example.feature.inventorymanagement.server;

import com.example.feature.inventorymanagement.inventory.InventoryHelper;
import com.example.feature.inventorymanagement.network.InventoryManagementPackets;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class InventoryManagementServer {
	private InventoryManagementServer() {
	}

	public static void registerReceivers() {
		ServerPlayNetworking.registerGlobalReceiver(InventoryManagementPackets.SortC2S.ID, (payload, context) -> {
			class_3222 player = context.player();
			// The player is captured before queuing so the task acts on the sender of this packet,
			// and execute defers the inventory change to a server task instead of running it
			// inside the receiver.
			context.server().execute(() -> InventoryHelper.sortInventory(player, payload.isPlayerInventory()));
		});

		ServerPlayNetworking.registerGlobalReceiver(InventoryManagementPackets.AutoStackC2S.ID, (payload, context) -> {
			class_3222 player = context.player();
			context.server().execute(() -> InventoryHelper.autoStack(player, payload.fromPlayerInventory()));
		});

		ServerPlayNetworking.registerGlobalReceiver(InventoryManagementPackets.TransferAllC2S.ID, (payload, context) -> {
			class_3222 player = context.player();
			context.server().execute(() -> InventoryHelper.transferAll(player, payload.fromPlayerInventory()));
		});

		ServerPlayNetworking.registerGlobalReceiver(InventoryManagementPackets.DropAllC2S.ID, (payload, context) -> {
			class_3222 player = context.player();
			context.server().execute(() -> InventoryHelper.dropAll(player, payload.isPlayerInventory()));
		});
	}
}
