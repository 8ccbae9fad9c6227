/*
 * Declares four client-to-server payload records for inventory actions (sort, auto-stack, transfer
 * all, drop all), each carrying one boolean. Each record ties an identifier in the pplmini
 * namespace to a codec that writes and reads that single boolean. registerC2SPayloads hands every
 * ID and codec pair to Fabric's play-phase client-to-server registry.
 */
package com.example.feature.inventorymanagement.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class InventoryManagementPackets {
	private InventoryManagementPackets() {}
	
	// Packet identifiers
	public static final class_2960 SORT_C2S = class_2960.method_60655("pplmini", "inventory_sort");
	public static final class_2960 AUTO_STACK_C2S = class_2960.method_60655("pplmini", "inventory_autostack");
	public static final class_2960 TRANSFER_ALL_C2S = class_2960.method_60655("pplmini", "inventory_transfer");
	public static final class_2960 DROP_ALL_C2S = class_2960.method_60655("pplmini", "inventory_drop");

	
	// Packet records
	public record SortC2S(boolean isPlayerInventory) implements class_8710 {
		/**
		 * ID wraps SORT_C2S, and method_56479 returns it so the networking layer can match an
		 * instance to the codec registered under the same ID.
		 */
		public static final class_8710.class_9154<SortC2S> ID = new class_8710.class_9154<>(SORT_C2S);
		/**
		 * The codec has one field: class_9135.field_48547 handles the boolean, the accessor
		 * supplies it when writing and the canonical constructor rebuilds the record when reading,
		 * so the wire form is that single value.
		 */
		public static final class_9139<class_9129, SortC2S> CODEC = class_9139.method_56434(
				class_9135.field_48547, SortC2S::isPlayerInventory, 
				SortC2S::new
		);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return ID;
		}
	}
	
	public record AutoStackC2S(boolean fromPlayerInventory) implements class_8710 {
		/**
		 * Same one-boolean layout as SortC2S; only the identifier differs.
		 */
		public static final class_8710.class_9154<AutoStackC2S> ID = new class_8710.class_9154<>(AUTO_STACK_C2S);
		public static final class_9139<class_9129, AutoStackC2S> CODEC = class_9139.method_56434(
				class_9135.field_48547, AutoStackC2S::fromPlayerInventory,
				AutoStackC2S::new
		);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return ID;
		}
	}
	
	public record TransferAllC2S(boolean fromPlayerInventory) implements class_8710 {
		public static final class_8710.class_9154<TransferAllC2S> ID = new class_8710.class_9154<>(TRANSFER_ALL_C2S);
		public static final class_9139<class_9129, TransferAllC2S> CODEC = class_9139.method_56434(
				class_9135.field_48547, TransferAllC2S::fromPlayerInventory,
				TransferAllC2S::new
		);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return ID;
		}
	}
	
	public record DropAllC2S(boolean isPlayerInventory) implements class_8710 {
		public static final class_8710.class_9154<DropAllC2S> ID = new class_8710.class_9154<>(DROP_ALL_C2S);
		public static final class_9139<class_9129, DropAllC2S> CODEC = class_9139.method_56434(
				class_9135.field_48547, DropAllC2S::isPlayerInventory,
				DropAllC2S::new
		);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return ID;
		}
	}
	
	// Registration method
	public static void registerC2SPayloads() {
		// Each ID must be registered before a payload of that type is sent or received, so this
		// should run during initialization.
		PayloadTypeRegistry.playC2S().register(SortC2S.ID, SortC2S.CODEC);
		PayloadTypeRegistry.playC2S().register(AutoStackC2S.ID, AutoStackC2S.CODEC);
		PayloadTypeRegistry.playC2S().register(TransferAllC2S.ID, TransferAllC2S.CODEC);
		PayloadTypeRegistry.playC2S().register(DropAllC2S.ID, DropAllC2S.CODEC);
	}
}
