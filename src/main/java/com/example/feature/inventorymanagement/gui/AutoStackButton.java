/*
 * Builds the auto-stack button for an inventory screen. The direction flag picks the arrow glyph
 * (up when stacking from the player inventory, down otherwise) and the tooltip key. The press
 * lambda captures the flag and forwards it to InventoryManagementClient.sendAutoStack; placement
 * and drawing come from InventoryManagementButton.
 */
package com.example.feature.inventorymanagement.gui;

import com.example.feature.inventorymanagement.client.InventoryManagementClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1263;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_465;

/** Button for automatically stacking items of the same type. */
@Environment(EnvType.CLIENT)
public class AutoStackButton extends InventoryManagementButton {
  private static final String SYMBOL_UP = "↑";
  private static final String SYMBOL_DOWN = "↓";

  public AutoStackButton(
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
        btn -> InventoryManagementClient.sendAutoStack(fromPlayerInventory),
        getTooltip(fromPlayerInventory));
  }

  /**
   * Wraps the key chosen by the flag in translatable text, so the tooltip wording follows the same
   * direction the glyph shows.
   */
  private static class_2561 getTooltip(boolean fromPlayerInventory) {
    return class_2561.method_43471(
        fromPlayerInventory
            ? "pplmini.inventory.autostack_into"
            : "pplmini.inventory.autostack_from");
  }
}
