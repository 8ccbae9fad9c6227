/*
 * Attaches a download URL, filename and expected hash to update info; setDownloadInfo supplies all
 * three, and the hash getter may return null.
 */
package com.example.compat.modmenu.updater.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public interface UpdateInfoExtension {
    void setDownloadInfo(String downloadUrl, String filename, String expectedHash);

    String getDownloadUrl();

    String getFileName();

    @Nullable
    String getFileHash();
}
