/*
 * Builds the transfer-all button. The flag chooses an up arrow when moving from the player
 * inventory and a down arrow otherwise, and it selects the place or take tooltip. The press lambda
 * captures the flag and forwards it to InventoryManagementClient.sendTransferAll; placement and
 * drawing come from InventoryManagementButton.
 */
package com.example.feature.inventorymanagement.gui;

import com.example.feature.inventorymanagement.client.InventoryManagementClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1263;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_465;

/** Button for transferring all items from one inventory to another. */
@Environment(EnvType.CLIENT)
public class TransferAllButton extends InventoryManagementButton {
  private static final String SYMBOL_UP = "🡡";
  private static final String SYMBOL_DOWN = "🡣";

  public TransferAllButton(
      class_465<?> screen,
      class_1263 inventory,
      class_1735 referenceSlot,
      int offsetX,
      int offsetY,
      boolean fromPlayerInventory) {
    super(
        screen,
        referenceSlot,
        offsetX,
        offsetY,
        fromPlayerInventory ? SYMBOL_UP : SYMBOL_DOWN,
        btn -> InventoryManagementClient.sendTransferAll(fromPlayerInventory),
        getTooltip(fromPlayerInventory));
  }

  /**
   * True maps to the place key and false to the take key, matching the up and down arrows chosen
   * in the constructor.
   */
  private static class_2561 getTooltip(boolean fromPlayerInventory) {
    return class_2561.method_43471(
        fromPlayerInventory
            ? "pplmini.inventory.transfer_place"
            : "pplmini.inventory.transfer_take");
  }
}
