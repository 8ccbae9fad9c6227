package com.example.feature.nametaghider;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public class NametagHiderActionBarTracker {
    /**
     * Single shared instance. The flag stays as last set until the next updateDisplayState call.
     */
    private static final NametagHiderActionBarTracker INSTANCE = new NametagHiderActionBarTracker();
    private boolean isDisplayingName = false;
    
    private NametagHiderActionBarTracker() {
    }
    
    public static NametagHiderActionBarTracker getInstance() {
        return INSTANCE;
    }
    
    /**
     * Updates whether a targeted player's name is currently displayed
     */
    public void updateDisplayState(boolean isDisplaying) {
        this.isDisplayingName = isDisplaying;
    }

    public boolean isDisplayingName() {
        return isDisplayingName;
    }
    
    /**
     * Gets the height offset needed for action bar when nametag hider is displaying
     * Creates a separate line - needs height of text + padding to move action bar down
     */
    public int getDisplayHeight(@NotNull class_310 client) {
        // Returns 0 whenever nothing is displayed or field_1772 is null.
        if (isDisplayingName() && client.field_1772 != null) {
            // Create a separate line - need height of one text line + padding
            // This will move action bar to the next line below our nametag text
            int textHeight = client.field_1772.field_2000;
            // The offset is one text line plus 3 pixels. For example, if field_2000 is 9, the
            // action bar moves down by 12.
            int padding = 3;
            return textHeight + padding;
        }
        return 0;
    }
}
