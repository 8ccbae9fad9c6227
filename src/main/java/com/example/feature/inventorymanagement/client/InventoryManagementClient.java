/*
 * Bridges button presses to inventory operations. Each static send method fetches the class_310
 * instance from method_1551 and returns silently if that instance or its field_1724 is null.
 * Otherwise it passes field_1724 and the caller's boolean unchanged to the same-named operation in
 * InventoryOperationsClient. No state is kept here, so the methods may be called repeatedly and in
 * any order.
 */
package com.example.feature.inventorymanagement.client;

import com.example.feature.inventorymanagement.inventory.InventoryOperationsClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/** Entry points for triggering inventory management operations. */
@Environment(EnvType.CLIENT)
public class InventoryManagementClient {
  /**
   * Only static entry points are offered, so instantiation is blocked.
   */
  private InventoryManagementClient() {}

  public static void sendSort(boolean isPlayerInventory) {
    class_310 client = class_310.method_1551();
    if (client == null || client.field_1724 == null) return;
    InventoryOperationsClient.sortInventory(client.field_1724, isPlayerInventory);
  }

  public static void sendAutoStack(boolean fromPlayerInventory) {
    class_310 client = class_310.method_1551();
    if (client == null || client.field_1724 == null) return;
    InventoryOperationsClient.autoStack(client.field_1724, fromPlayerInventory);
  }

  public static void sendTransferAll(boolean fromPlayerInventory) {
    class_310 client = class_310.method_1551();
    if (client == null || client.field_1724 == null) return;
    InventoryOperationsClient.transferAll(client.field_1724, fromPlayerInventory);
  }

  public static void sendDropAll(boolean isPlayerInventory) {
    class_310 client = class_310.method_1551();
    if (client == null || client.field_1724 == null) return;
    InventoryOperationsClient.dropAll(client.field_1724, isPlayerInventory);
  }
}
