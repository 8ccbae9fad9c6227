/*
 * Registers a screen-init listener through init. For every handled screen that opens, it asks
 * InventoryHelper for the container part and the player part of the screen's handler, then places
 * a button set next to the first slot of each non-empty part. Each set is built from factories
 * collected in a fixed order according to the config, then positioned and added to the screen's
 * widgets, so the config is read again every time a screen opens. The playerSide flag passed to
 * each button tells it which part it acts on.
 */
package com.example.feature.inventorymanagement;

import com.example.config.PplMiniConfig;
import com.example.feature.custommodelviewer.CustomModelViewerScreen;
import com.example.feature.inventorymanagement.gui.AutoStackButton;
import com.example.feature.inventorymanagement.gui.DropAllButton;
import com.example.feature.inventorymanagement.gui.InventoryManagementButton;
import com.example.feature.inventorymanagement.gui.SortInventoryButton;
import com.example.feature.inventorymanagement.gui.TransferAllButton;
import com.example.feature.inventorymanagement.inventory.InventoryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_1263;
import net.minecraft.class_1735;
import net.minecraft.class_465;
import net.minecraft.class_746;

/**
 * Puts the inventory buttons beside each container or inventory screen that opens: a set beside the
 * container part and one beside the player's main inventory, each button as the config shows it.
 * Stack and transfer need both parts, so a screen without a container part gets only sort and drop.
 */
@Environment(EnvType.CLIENT)
public final class InventoryButtonsManager {
  public static final InventoryButtonsManager INSTANCE = new InventoryButtonsManager();

  /** Gap between the screen background and the buttons, and between buttons. */
  private static final int GAP = 1;

  private InventoryButtonsManager() {}

  public void init() {
    // Each call adds another listener, so init should run once; a second call would give every
    // screen a duplicate set of buttons.
    ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
      // The model viewer's grid is a client-side list, no container the server knows.
      if (screen instanceof class_465<?> handled && !(screen instanceof CustomModelViewerScreen)
          && client.field_1724 != null && PplMiniConfig.inventoryManagementEnabled()) {
        addButtons(handled, client.field_1724);
      }
    });
  }

  private void addButtons(class_465<?> screen, class_746 player) {
    // Both lists come from the same handler; the container list is empty when the handler's
    // non-player slots do not form whole rows of nine.
    List<class_1735> container = InventoryHelper.part(screen.method_17577(), player, false);
    List<class_1735> own = InventoryHelper.part(screen.method_17577(), player, true);
    if (!container.isEmpty()) addSet(screen, container.get(0), false, true);
    // The player set gets stack and transfer only when a container part exists to move items to or
    // from.
    if (!own.isEmpty()) addSet(screen, own.get(0), true, !container.isEmpty());
  }

  /** Lays the shown buttons out two by two, to the right of the background at the part's first row. */
  private void addSet(class_465<?> screen, class_1735 first, boolean playerSide, boolean bothParts) {
    // Every button in the set is given the inventory that backs the part's first slot.
    class_1263 inventory = first.field_7871;
    List<BiFunction<Integer, Integer, InventoryManagementButton>> shown = new ArrayList<>();
    if (PplMiniConfig.inventoryManagementShowSort()) {
      shown.add((x, y) -> new SortInventoryButton(screen, inventory, first, x, y, playerSide));
    }
    if (bothParts && PplMiniConfig.inventoryManagementShowStack()) {
      shown.add((x, y) -> new AutoStackButton(screen, inventory, first, x, y, playerSide));
    }
    if (bothParts && PplMiniConfig.inventoryManagementShowTransfer()) {
      shown.add((x, y) -> new TransferAllButton(screen, inventory, first, x, y, playerSide));
    }
    if (PplMiniConfig.inventoryManagementShowDrop()) {
      shown.add((x, y) -> new DropAllButton(screen, inventory, first, x, y, playerSide));
    }
    // Each button occupies its width plus GAP, so columns and rows use the same spacing.
    int step = InventoryManagementButton.WIDTH + GAP;
    List<InventoryManagementButton> buttons = new ArrayList<>();
    for (int i = 0; i < shown.size(); i++) {
      // i % 2 picks the column and i / 2 the row; with all four shown, sort sits at (1, 0), stack
      // at (1 + step, 0), transfer at (1, step) and drop at (1 + step, step).
      buttons.add(shown.get(i).apply(GAP + i % 2 * step, i / 2 * step));
    }
    Screens.getButtons(screen).addAll(buttons);
  }
}
