/*
 * Holds the arguments of one slot click so it can be run later. Execute fetches the class_310
 * instance and checks that it, its field_1761 and the stored player exist and that the player
 * passes method_5805. Only then are all five stored values handed to field_1761.method_2906; a
 * failed check drops the click silently.
 */
package com.example.feature.inventorymanagement.inventory;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1713;
import net.minecraft.class_310;

/** Represents an inventory click operation. */
@Environment(EnvType.CLIENT)
public class InventoryClickOperation {
  public final int syncId;
  public final int slotId;
  public final int button;
  public final class_1713 actionType;
  public final class_1657 player;

  public InventoryClickOperation(
      int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
    this.syncId = syncId;
    this.slotId = slotId;
    this.button = button;
    this.actionType = actionType;
    this.player = player;
  }

  /** Executes this operation on the client's interaction manager. */
  public void execute() {
    class_310 client = class_310.method_1551();
    if (client == null || client.field_1761 == null || player == null || !player.method_5805()) {
      return;
    }
    client.field_1761.method_2906(syncId, slotId, button, actionType, player);
  }
}
