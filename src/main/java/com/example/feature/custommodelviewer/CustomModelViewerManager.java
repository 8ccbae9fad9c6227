/*
 * Holds the item stacks that the viewer screen shows. initialize registers
 * CustomModelDataCollector as a reload listener. After each reload, that listener calls
 * setCustomModelItems on the client thread, and openScreen passes the same list to a new
 * CustomModelViewerScreen when the viewer setting is on.
 */
package com.example.feature.custommodelviewer;

import com.example.config.PplMiniConfig;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3264;

@Environment(EnvType.CLIENT)
public class CustomModelViewerManager {
    private static final List<class_1799> customModelItems = new ArrayList<>();
    
    public static void initialize() {
        // Registra o listener de recarregamento de recursos
        ResourceManagerHelper.get(class_3264.field_14188)
            .registerReloadListener(new CustomModelDataCollector());
    }
    
    /**
     * Abre a tela do visualizador
     */
    public static void openScreen() {
        class_310 client = class_310.method_1551();
        if (client != null && PplMiniConfig.customModelViewerEnabled()) {
            client.method_1507(new CustomModelViewerScreen(customModelItems));
        }
    }
    
    public static List<class_1799> getCustomModelItems() {
        // Returns the live list, not a copy.
        return customModelItems;
    }
    
    public static void setCustomModelItems(List<class_1799> items) {
        // The list is cleared and refilled in place, so every reference from getCustomModelItems
        // or openScreen sees the new items.
        customModelItems.clear();
        customModelItems.addAll(items);
    }
}
