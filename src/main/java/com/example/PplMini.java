/*
 * Common initializer that logs startup and then registers the inventory-management
 * client-to-server payload types, before attaching the server-side receivers for them.
 */
package com.example;

import com.example.feature.inventorymanagement.network.InventoryManagementPackets;
import com.example.feature.inventorymanagement.server.InventoryManagementServer;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PplMini implements ModInitializer {
    public static final String MOD_ID = "pplmini";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("PPL Mini mod initialized!");
        InventoryManagementPackets.registerC2SPayloads();
        InventoryManagementServer.registerReceivers();
    }
}
