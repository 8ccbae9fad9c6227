/*
 * Holds one client-side static map from string keys to download data (URL, filename, hash), using
 * ConcurrentHashMap so that several threads can read and write it.
 */
package com.example.compat.modmenu.updater;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class UpdateDataStorage {

    // Thread-safe storage for download data
    public static final Map<String, DownloadData> DOWNLOAD_CACHE = new ConcurrentHashMap<>();

    @Environment(EnvType.CLIENT)
    public record DownloadData(String url, String filename, String hash) {
    }
}
