/*
 * Registers the mod with ModMenu so that its config button opens the screen built by
 * PplMiniConfig.getConfigScreen, which is passed as the client-only screen factory.
 */
package com.example.compat.modmenu;

import com.example.config.PplMiniConfig;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * ModMenu compatibility for in-game configuration menu
 */
@Environment(EnvType.CLIENT)
public class ModMenuCompat implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return PplMiniConfig::getConfigScreen;
    }
}
