/*
 * Each call preloads NametagCache from the tab list, but only when nametag badges are enabled in
 * PplMiniConfig and field_1687, field_1724 and method_1562() are all non-null.
 */
package com.example.util;

import com.example.config.PplMiniConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class NametagCacheUpdater {
    public static void tick(class_310 client) {
        if (!PplMiniConfig.nametagBadgesEnabled()) return;
        if (client.field_1687 == null || client.field_1724 == null || client.method_1562() == null) return;
        NametagCache.preloadFromTabList(client);
    }
}
