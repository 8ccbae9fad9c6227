package com.example.feature.hotbarkeybinds;

import com.example.config.PplMiniConfig;

import java.lang.reflect.Field;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * Renders hotbar keybind names directly in the top left of each hotbar slot
 */
@Environment(EnvType.CLIENT)
public class HotbarKeybindRenderer {
    /**
     * This is captured once when the class loads, and the null check in render covers it being
     * unset.
     */
    private static final class_310 CLIENT = class_310.method_1551();
    
    /**
     * Renders the keybind name in the top left of each hotbar slot
     */
    public static void render(class_332 context) {
        if (!PplMiniConfig.hotbarKeybindsEnabled()) {
            return;
        }
        
        if (CLIENT == null || CLIENT.field_1724 == null || CLIENT.field_1690 == null) {
            return;
        }
        
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        
        // Hotbar is centered at the bottom of the screen
        final int HOTBAR_WIDTH = 182;
        final int HOTBAR_HEIGHT = 22;
        final int SLOT_SIZE = 20;
        // Example: a 427-wide screen gives hotbarX (427 - 182) / 2 = 122, and slot 2 text then
        // starts at 122 + 40 + 3 = 165.
        int hotbarX = (screenWidth - HOTBAR_WIDTH) / 2;
        int hotbarY = screenHeight - HOTBAR_HEIGHT;
        
        // Each slot is SLOT_SIZE wide, and we want to position text in the top-left
        final int TEXT_OFFSET_X = 3;
        final int TEXT_OFFSET_Y = 3;
        
        // Get hotbar keybindings from game options
        class_304[] hotbarKeys = getHotbarKeybindings(CLIENT);
        // Null means no nine-entry key binding array was found, and then no slot is labelled.
        if (hotbarKeys == null) {
            return;
        }
        
        // Get text scale and opacity settings
        float textScale = PplMiniConfig.hotbarKeybindsTextScale();
        int textOpacity = PplMiniConfig.hotbarKeybindsTextOpacity();
        
        // Render each keybind name
        for (int i = 0; i < 9 && i < hotbarKeys.length; i++) {
            // A failure on one slot skips only that slot, and the others still draw.
            try {
                String keyName = hotbarKeys[i].method_16007().getString();
                
                if (keyName != null && !keyName.isEmpty()) {
                    int slotX = hotbarX + (i * SLOT_SIZE) + TEXT_OFFSET_X;
                    int slotY = hotbarY + TEXT_OFFSET_Y;
                    
                    // Parse hex color
                    int baseColor = parseHexColor(PplMiniConfig.hotbarKeybindsTextColor());
                    // Opacity goes into the top byte below: opacity 128 with 0xFF0000 gives
                    // 0x80FF0000.
                    if (baseColor == -1) {
                        baseColor = 0xFFFFFF; // fallback to white if invalid
                    }
                    
                    // Apply opacity: set alpha channel to opacity value (0-255)
                    int textColor = (textOpacity << 24) | baseColor;
                    
                    // Draw the key name as text with scale
                    class_2561 displayText = class_2561.method_43470(keyName);
                    
                    // This compare is exact, so any scale other than 1 takes the matrix path. The
                    // matrix maps (slotX, slotY) to itself, so the text's top-left corner stays on
                    // the slot corner and the text grows or shrinks right and down.
                    if (textScale != 1.0f) {
                        // Use matrix transformation for scaling
                        Matrix3x2fStack matrices = context.method_51448();
                        // Create transformation matrix: translate to origin, scale, translate back
                        Matrix3x2f scaleMatrix = new Matrix3x2f()
                                .translate(slotX, slotY)
                                .scale(textScale, textScale)
                                .translate(-slotX, -slotY);
                        // Apply the scale around the slot position
                        matrices.mul(scaleMatrix);
                        // Draw at the slot position; the transform keeps it anchored there
                        context.method_51439(CLIENT.field_1772, displayText, slotX, slotY, 
                                textColor, true);
                        // Restore previous transformation
                        Matrix3x2f inverse = new Matrix3x2f(scaleMatrix).invert();
                        // Multiplying by the inverse undoes the scale in place of a push and pop,
                        // and restores the prior transform only up to float rounding.
                        matrices.mul(inverse);
                    } else {
                        // No scaling needed, draw normally
                        context.method_51439(CLIENT.field_1772, displayText, slotX, slotY, 
                                textColor, true);
                    }
                }
            } catch (Exception e) {
                // Skip if there's an error getting the key name
                continue;
            }
        }
    }
    
    /**
     * Gets the hotbar keybindings from game options using reflection
     */
    private static class_304[] getHotbarKeybindings(class_310 client) {
        try {
            // Look for a declared array field of key bindings
            Field[] fields = client.field_1690.getClass().getDeclaredFields();
            // getDeclaredFields returns fields in no fixed order, so if several nine-long key
            // binding arrays exist, which one is used is not defined. Only fields declared on the
            // options class itself are seen, not inherited ones.
            for (Field field : fields) {
                if (field.getType().isArray() && 
                    field.getType().getComponentType() == class_304.class) {
                    field.setAccessible(true);
                    class_304[] keys = (class_304[]) field.get(client.field_1690);
                    if (keys != null && keys.length == 9) {
                        return keys;
                    }
                }
            }
            
            // If that didn't work, try common field names
            String[] possibleNames = {"keyHotbarSlots", "hotbarKeys", "keyHotbar"};
            // This is reached only when no array field matched. A missing name moves on to the
            // next, while any other reflection error ends the search with null through the outer
            // catch.
            for (String name : possibleNames) {
                try {
                    Field field = client.field_1690.getClass().getDeclaredField(name);
                    field.setAccessible(true);
                    Object value = field.get(client.field_1690);
                    if (value instanceof class_304[] keys && keys.length == 9) {
                        return keys;
                    }
                } catch (NoSuchFieldException e) {
                    // Try next name
                }
            }
            
            return null;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Parses a 6- or 8-digit hex color string to an integer RGB color (without alpha)
     * An optional leading '#' is allowed; for 8 digits the first two digits are dropped
     * 
     * @param hexColor The hex color string
     * @return The parsed RGB color as integer (without alpha), or -1 if invalid
     */
    private static int parseHexColor(String hexColor) {
        // Null and blank input both yield -1.
        if (hexColor == null || hexColor.trim().isEmpty()) {
            return -1;
        }
        
        // Remove '#' if present
        String cleanHex = hexColor.trim();
        // Example: "#80FF8800" loses the '#' and then its first two digits, leaving "FF8800".
        if (cleanHex.startsWith("#")) {
            cleanHex = cleanHex.substring(1);
        }
        
        // Support both 6-digit and 8-digit
        if (cleanHex.length() == 8) {
            // 8-digit: drop the first two digits to keep six
            cleanHex = cleanHex.substring(2);
        } else if (cleanHex.length() != 6) {
            // Not a valid hex color format
            return -1;
        }
        
        try {
            // Non-hex characters such as "GG0000" throw here and yield -1.
            return Integer.parseInt(cleanHex, 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
