/*
 * Builds the drop-all button. It shows the same bin glyph on both sides, while the
 * isPlayerInventory flag selects the tooltip key. The press lambda captures that flag and forwards
 * it to InventoryManagementClient.sendDropAll; position, drawing and the control-key check are
 * inherited from InventoryManagementButton.
 */
package com.example.feature.inventorymanagement.gui;

import com.example.feature.inventorymanagement.client.InventoryManagementClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1263;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_465;

/** Button for dropping all items in an inventory. */
@Environment(EnvType.CLIENT)
public class DropAllButton extends InventoryManagementButton {
  private static final String SYMBOL = "🗑";

  public DropAllButton(
      class_465<?> screen,
      class_1263 inventory,
      class_1735 referenceSlot,
      int offsetX,
      int offsetY,
      boolean isPlayerInventory) {
    super(
        screen,
        referenceSlot,
        offsetX,
        offsetY,
        SYMBOL,
        btn -> InventoryManagementClient.sendDropAll(isPlayerInventory),
        getTooltip(isPlayerInventory));
  }

  /**
   * Picks the player or container key, so the tooltip tells which side gets emptied even though
   * the glyph is identical.
   */
  private static class_2561 getTooltip(boolean isPlayerInventory) {
    return class_2561.method_43471(
        isPlayerInventory
            ? "pplmini.inventory.drop_all_player"
            : "pplmini.inventory.drop_all_container");
  }
}
