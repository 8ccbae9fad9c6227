package com.example.feature.badgepreview;

import com.example.PplMini;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;

/**
 * Opens the page where gibraltar.json is downloaded and the folder GibraltarConfigLoader reads it
 * from, through the game's own opener.
 */
@Environment(EnvType.CLIENT)
public final class GibraltarUtils {
    /**
     * Page where gibraltar.json is downloaded.
     */
    private static final String GIBRALTAR_URL = "https://gibraltar.example/";

    private GibraltarUtils() {}

    public static void openGibraltarUrl() {
        class_156.method_668().method_670(GIBRALTAR_URL);
    }

    /**
     * The pplmini config folder, the first place GibraltarConfigLoader looks, created if absent.
     */
    public static void openConfigFolder() {
        Path folder = FabricLoader.getInstance().getConfigDir().resolve("pplmini");
        try {
            Files.createDirectories(folder);
        } catch (Exception e) {
            PplMini.LOGGER.error("Failed to create config folder {}", folder, e);
        }
        class_156.method_668().method_672(folder.toFile());
    }
}
