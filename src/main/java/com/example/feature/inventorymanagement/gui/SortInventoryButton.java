/*
 * Builds the sort button. It always shows the same glyph, while the isPlayerInventory flag selects
 * the tooltip key. The press lambda captures the flag and forwards it to
 * InventoryManagementClient.sendSort. Placement relative to the reference slot and rendering are
 * handled by InventoryManagementButton.
 */
package com.example.feature.inventorymanagement.gui;

import com.example.feature.inventorymanagement.client.InventoryManagementClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1263;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_465;

/** Button for sorting inventory items. */
@Environment(EnvType.CLIENT)
public class SortInventoryButton extends InventoryManagementButton {
  private static final String SYMBOL = "🔤";

  public SortInventoryButton(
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
        btn -> InventoryManagementClient.sendSort(isPlayerInventory),
        getTooltip(isPlayerInventory));
  }

  /**
   * Chooses the player or container key, so the shared glyph still gets a tooltip naming which
   * inventory will be sorted.
   */
  private static class_2561 getTooltip(boolean isPlayerInventory) {
    return class_2561.method_43471(
        isPlayerInventory
            ? "pplmini.inventory.sort_player"
            : "pplmini.inventory.sort_container");
  }
}
