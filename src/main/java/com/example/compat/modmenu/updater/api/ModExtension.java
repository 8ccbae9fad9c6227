/*
 * Declares update state for a mod: whether a download is running, whether it has finished, and a
 * reset of the child-update flag.
 */
package com.example.compat.modmenu.updater.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface ModExtension {
    void setDownloadingUpdate(boolean downloadingUpdate);

    boolean isDownloadingUpdate();

    void setUpdateDownloaded(boolean updateDownloaded);

    boolean isUpdateDownloaded();

    void resetChildHasUpdate();
}
