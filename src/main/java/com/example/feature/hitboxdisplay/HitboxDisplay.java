package com.example.feature.hitboxdisplay;

import com.example.config.PplMiniConfig;
import com.example.mixin.client.GameOptionsAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_640;

import org.joml.Matrix3x2fStack;

@Environment(EnvType.CLIENT)
public class HitboxDisplay {
    
    /**
     * Gets the hitbox dimensions of the block or entity the player is looking at
     * Returns formatted text showing (w) width (h) height (l) depth, or null if not looking at a block/entity
     */
    public static class_2561 getHitboxText(class_310 client) {
        // Without either client field there is nothing to measure, so null tells the caller to
        // draw nothing.
        if (client.field_1724 == null || client.field_1687 == null) {
            return null;
        }
        
        class_239 hitResult = client.field_1765;
        if (hitResult == null) {
            return null;
        }
        
        // Check for entity hit first
        if (hitResult.method_17783() == class_239.class_240.field_1331) {
            class_3966 entityHit = (class_3966) hitResult;
            class_1297 entity = entityHit.method_17782();
            if (entity != null) {
                class_238 box = entity.method_5829();
                return formatHitboxText(box);
            }
        }
        
        // Check for block hit
        if (hitResult.method_17783() == class_239.class_240.field_1332) {
            class_3965 blockHit = (class_3965) hitResult;
            class_2680 state = client.field_1687.method_8320(blockHit.method_17777());
            if (state != null) {
                // If this shape and the fallback below are both empty, the method falls through
                // and returns null, so such blocks show no text.
                class_265 shape = state.method_26218(client.field_1687, blockHit.method_17777());
                // If this shape is empty, try the block's other shape
                if (shape.method_1110()) {
                    shape = state.method_26220(client.field_1687, blockHit.method_17777());
                }
                if (!shape.method_1110()) {
                    class_238 box = shape.method_1107();
                    return formatHitboxText(box);
                }
            }
        }
        
        return null;
    }
    
    /**
     * Formats the hitbox dimensions into colored text components
     */
    private static class_2561 formatHitboxText(class_238 box) {
        // Calculate dimensions from box min/max coordinates
        double width = box.field_1320 - box.field_1323;
        // Example: a box from y 0.0 to 0.5 gives a height of 0.5, shown as "0.50".
        double height = box.field_1325 - box.field_1322;
        double depth = box.field_1324 - box.field_1321;
        
        // Format numbers to 2 decimal places for readability
        String wStr = String.format("%.2f", width);
        // String.format uses the default locale, so some locales print a comma, e.g. "0,50".
        String hStr = String.format("%.2f", height);
        String lStr = String.format("%.2f", depth);
        
        // Build formatted text with different colors for each dimension label and value
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("(w) ").method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470(wStr).method_27692(class_124.field_1061))
                .method_10852(class_2561.method_43470(" (h) ").method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470(hStr).method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470(" (l) ").method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470(lStr).method_27692(class_124.field_1078));
    }
    
    /**
     * Renders the hitbox display text on the screen
     */
    public static void render(class_332 context, class_310 client) {
        // This is the cheapest check, so when the feature is disabled no hit result is inspected.
        if (!PplMiniConfig.hitboxDisplayEnabled()) {
            return;
        }
        
        // Don't render if any GUI is open (inventory, chat, menus, etc.)
        if (client.field_1755 != null) {
            return;
        }
        
        // Check if HUD is hidden by F1 key (GameOptions.hudHidden)
        if (client.field_1690 != null) {
            GameOptionsAccessor optionsAccessor = (GameOptionsAccessor) client.field_1690;
            if (optionsAccessor.pplmini$getHudHidden()) {
                return;
            }
        }
        
        // Null covers a missing player, world or hit, a miss, or a block with only empty shapes,
        // and nothing is drawn then.
        class_2561 hitboxText = getHitboxText(client);
        if (hitboxText == null) {
            return;
        }
        
        // Calculate center position on screen
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        
        // Position below crosshair (center + offset)
        // Adjust Y position based on whether ping display is active
        int baseYOffset = 20;
        int pingOffset = 0;
        
        // Check if we're looking at a player and ping display is enabled
        if (PplMiniConfig.playerPingDisplayEnabled() && client.field_1724 != null) {
            // This reads the same hit result that getHitboxText measured, so the offset matches
            // the text being drawn.
            class_239 result = client.field_1765;
            if (result != null && result.method_17783() == class_239.class_240.field_1331) {
                class_3966 entityHit = (class_3966) result;
                class_1297 entity = entityHit.method_17782();
                if (entity instanceof class_1657 targetPlayer) {
                    // The local player and players with no list entry get no extra offset, which
                    // leaves the text 20 pixels below the center.
                    if (targetPlayer != client.field_1724 && client.method_1562() != null) {
                        class_640 playerEntry = client.method_1562().method_2871(targetPlayer.method_5667());
                        if (playerEntry != null) {
                            // Ping is showing, move the text further down
                            pingOffset = 20;
                        }
                    }
                }
            }
        }
        
        // Example: a screen height of 240 with ping shown gives 120 + 20 + 20 = 160.
        int centerY = screenHeight / 2 + baseYOffset + pingOffset;
        
        // Scale down the text to 75%
        float scale = 0.75f;
        
        // Measure text width at original font size, then calculate scaled width
        int originalWidth = client.field_1772.method_27525(hitboxText);
        // The cast truncates, e.g. a width of 121 becomes 90.75 and then 90, so centering can be
        // off by under a pixel.
        int scaledWidth = (int) (originalWidth * scale);
        
        // Center the scaled text horizontally using the accommodated width
        int x = (screenWidth - scaledWidth) / 2;
        // Example: a screen width of 427 and a scaled width of 90 put x at 168. y is the top edge
        // because drawing starts at the translated origin.
        int y = centerY;  // Position at top of the text
        
        // Use matrix transformations to scale the text
        Matrix3x2fStack matrices = context.method_51448();
        // The translate and scale go on the shared stack, so the pop below must always run or
        // later HUD drawing inherits them.
        matrices.pushMatrix();
        matrices.translate(x, y);
        // Scaling after translating keeps the origin at (x, y) and shrinks only the glyphs.
        matrices.scale(scale, scale);
        // Draw at origin (0,0) since we've already translated
        context.method_51439(
            client.field_1772,
            hitboxText,
            0,  // X is now 0 because we translated
            0,  // Y is now 0 because we translated
            0xFFFFFFFF,  // White
            true
        );
        matrices.popMatrix();
    }
}
