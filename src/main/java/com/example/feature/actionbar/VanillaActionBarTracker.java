package com.example.feature.actionbar;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tracks vanilla Minecraft action bar messages to detect when they are active.
 */
@Environment(EnvType.CLIENT)
public class VanillaActionBarTracker {
    /**
     * A single shared instance holds the overlay state for the whole client.
     */
    private static final VanillaActionBarTracker INSTANCE = new VanillaActionBarTracker();
    
    // Vanilla message state tracking
    @Nullable
    private class_2561 currentOverlayMessage = null;
    private int overlayMessageTime = 0;
    
    private static final int DEFAULT_OVERLAY_MESSAGE_TIME = 60;
    
    private VanillaActionBarTracker() {
        // Private constructor for singleton
    }
    
    public static VanillaActionBarTracker getInstance() {
        return INSTANCE;
    }
    
    /**
     * Updates the vanilla overlay message state.
     */
    public void updateOverlayMessage(@Nullable class_2561 message, int time) {
        this.currentOverlayMessage = message;
        // Both fields are replaced together. A null message or a time of 0 or less makes the
        // overlay inactive.
        this.overlayMessageTime = time;
    }
    
    /**
     * Checks if there's an active vanilla overlay message.
     */
    public boolean hasActiveOverlayMessage() {
        // Both conditions are required, so a message whose time reached 0 no longer counts as
        // active.
        return currentOverlayMessage != null && overlayMessageTime > 0;
    }
    
    /**
     * Gets the height of the current overlay message (if active), or 0 if no message.
     */
    @SuppressWarnings("unused")
    public int getActiveOverlayMessageHeight(@NotNull class_310 client) {
        // Also returns 0 when field_1772 is null.
        if (!hasActiveOverlayMessage() || client.field_1772 == null) return 0;
        // Single line message height
        int textHeight = client.field_1772.field_2000;
        // Adds 3 pixels to the text height, e.g. 9 gives 12.
        int lineHeight = textHeight + 3;
        return lineHeight;
    }
    
    /**
     * Gets the current overlay message text (if any).
     */
    @Nullable
    public class_2561 getCurrentOverlayMessage() {
        return currentOverlayMessage;
    }
    
    /**
     * Clears all tracked state.
     */
    @SuppressWarnings("unused")
    public void clear() {
        currentOverlayMessage = null;
        overlayMessageTime = 0;
    }
}
