/*
 * Declares a setter for the update-badge flag on a ModMenu description entry.
 */
package com.example.compat.modmenu.updater.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface DescriptionEntryExtension {
    void setUpdateBadge(boolean isBadge);
}
