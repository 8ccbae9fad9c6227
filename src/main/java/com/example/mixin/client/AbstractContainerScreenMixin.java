package com.example.mixin.client;

import com.example.config.PplMiniConfig;
import com.example.feature.shulkertooltip.ShulkerBoxColors;
import com.example.feature.shulkertooltip.ShulkerBoxTooltipManager;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to render shulker box items on hover
 * Also handles ALT+hover persistent preview
 */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class AbstractContainerScreenMixin {
    
    /**
     * Shadowed from the target screen and read every call to find the hovered slot; it is null
     * when no slot is under the cursor.
     */
    @Shadow
    @Nullable
    protected class_1735 field_2787;
    
    @Shadow
    protected int field_2776;
    
    @Shadow
    protected int field_2800;
    
    // Persistent ALT-locked state for mouse hover fallback
    private static class_1799 lockedShulkerBox = null;
    private static int lockedShulkerBoxSlotAmount = 27;
    /**
     * Being static, the lock is shared by every container screen and is only cleared when a render
     * runs with ALT up, so it can carry into a newly opened screen while ALT stays held.
     */
    private static List<class_1799> lockedShulkerBoxItems = null;
    /**
     * Stored as the raw cursor position at lock time; the TAIL render later writes the on-screen
     * clamped position back here.
     */
    private static int lockedTooltipX = 0;
    private static int lockedTooltipY = 0;
    
    // Grid rendering constants
    private static final int SLOT_SIZE = 18;
    /**
     * The slot pitch is SLOT_SIZE + SLOT_SPACING = 20px, and both the drawing loop and the
     * hit-test loop step by it, so changing either constant moves drawing and hovering together.
     */
    private static final int SLOT_SPACING = 2;
    private static final int CONTAINER_PADDING = 4;
    private static final int CONTAINER_BORDER_WIDTH = 1;
    private static final int SLOT_BORDER_WIDTH = 1;
    private static final int GRID_WIDTH = 9 * SLOT_SIZE + 8 * SLOT_SPACING; // 178px
    /**
     * 188 = 178 + 2 × 4 padding + 2 × 1 border; a narrower header is centred against this width.
     */
    private static final int CONTAINER_WIDTH = GRID_WIDTH + 2 * CONTAINER_PADDING + 2 * CONTAINER_BORDER_WIDTH; // 188px
    private static final int GRID_HEIGHT = 3 * SLOT_SIZE + 2 * SLOT_SPACING; // 58px
    private static final int CONTAINER_HEIGHT = GRID_HEIGHT + 2 * CONTAINER_PADDING + 2 * CONTAINER_BORDER_WIDTH; // 68px
    
    // Colors
    private static final int FOREGROUND_COLOR = 0xFF626282;
    private static final int SLOT_BACKGROUND_COLOR = 0xFF654A30;
    private static final int SLOT_BORDER_COLOR = 0xFF9C7D33;
    
    // Rounded corner radius
    private static final int CORNER_RADIUS = 2;
    
    // Header constants
    private static final int HEADER_PADDING_X = 6;
    /**
     * With an icon shown, the header is at least HEADER_ICON_SIZE + 2 × this = 24px tall.
     */
    private static final int HEADER_PADDING_Y = 4;
    private static final int HEADER_SPACING = 2;
    private static final int HEADER_TEXT_COLOR = 0xFFD2B48C;
    private static final int HEADER_BACKGROUND_COLOR = 0xCC000000; // Semi-transparent background for header
    private static final int HEADER_ICON_SIZE = 16;
    private static final int HEADER_ICON_TEXT_SPACING = 4;
    
    // Fill level display
    private static final int FILL_LEVEL_SPACING = 2;
    /**
     * The fill text fades from this colour at 0% to the box's border colour at 100%.
     */
    private static final int FILL_LEVEL_START_COLOR = 0xFFFFFFFF; // White
    
    /**
     * Hooks the head of method_2380 and cancels it only when a preview was drawn, so every other
     * stack keeps its normal tooltip.
     */
    @Inject(method = "method_2380", at = @At("HEAD"), cancellable = true)
    private void pplmini_renderShulkerBoxItems(class_332 drawContext, int mouseX, int mouseY, CallbackInfo ci) {
        // Only show if items preview is enabled
        if (!PplMiniConfig.shulkerBoxTooltipShowItemsEnabled()) {
            return;
        }
        
        class_310 mc = class_310.method_1551();
        // ALT is sampled once per call so the lock decision and the position choice below agree
        // within one frame.
        boolean isAltPressed = isAltPressed(mc);
        
        class_1799 currentShulkerBox = null;
        List<class_1799> itemsToPeek = null;
        
        // While ALT is held, the first eligible hovered box is captured together with the cursor
        // position, and later frames reuse it even after the cursor leaves that slot.
        if (isAltPressed) {
            // ALT is pressed - check if we should lock
            if (lockedShulkerBox == null && field_2787 != null) {
                // Try to lock to the item under cursor
                class_1799 focusedStack = field_2787.method_7677();
                if (!focusedStack.method_7960() && ShulkerBoxTooltipManager.isShulkerBox(focusedStack)) {
                    // 27 is passed to getStoredItems as the slot count; the grid below always
                    // draws 3 × 9 cells regardless.
                    int slotAmount = 27; // Default shulker box slot amount
                    List<class_1799> items = ShulkerBoxTooltipManager.getStoredItems(focusedStack, slotAmount);
                    // A box with no stored items never locks or previews, leaving the normal
                    // tooltip in place.
                    if (!items.isEmpty()) {
                        // Lock this shulker box
                        lockedTooltipX = mouseX;
                        lockedTooltipY = mouseY;
                        lockedShulkerBox = focusedStack;
                        lockedShulkerBoxSlotAmount = slotAmount;
                        lockedShulkerBoxItems = items;
                        currentShulkerBox = focusedStack;
                        itemsToPeek = items;
                    }
                }
            }
            
            // If we have a locked shulker box, use it
            if (lockedShulkerBox != null && lockedShulkerBoxItems != null) {
                currentShulkerBox = lockedShulkerBox;
                itemsToPeek = lockedShulkerBoxItems;
            }
        } else {
            // ALT not pressed - clear lock
            lockedShulkerBox = null;
            lockedShulkerBoxItems = null;
            lockedTooltipX = 0;
            lockedTooltipY = 0;
            
            // Normal mouse hover behavior
            if (field_2787 != null) {
                class_1799 focusedStack = field_2787.method_7677();
                if (!focusedStack.method_7960() && ShulkerBoxTooltipManager.isShulkerBox(focusedStack)) {
                    int slotAmount = 27; // Default shulker box slot amount
                    List<class_1799> items = ShulkerBoxTooltipManager.getStoredItems(focusedStack, slotAmount);
                    if (!items.isEmpty()) {
                        currentShulkerBox = focusedStack;
                        itemsToPeek = items;
                    }
                }
            }
        }
        
        // Render preview if we have items to show
        if (currentShulkerBox != null && itemsToPeek != null && !itemsToPeek.isEmpty()) {
            // Calculate tooltip position
            int tooltipX = mouseX;
            int tooltipY = mouseY;
            
            // If ALT is locked, use locked position
            if (isAltPressed && lockedShulkerBox != null) {
                tooltipX = lockedTooltipX;
                tooltipY = lockedTooltipY;
            }
            
            // Adjust position to keep tooltip on screen
            int[] adjustedPos = adjustTooltipPosition(drawContext, tooltipX, tooltipY, currentShulkerBox, itemsToPeek);
            tooltipX = adjustedPos[0];
            tooltipY = adjustedPos[1];
            
            // Render preview
            renderShulkerBoxPreview(drawContext, tooltipX, tooltipY, currentShulkerBox, itemsToPeek);
            
            // Get hovered item in preview and render its tooltip on top
            class_1799 hoveredItem = getHoveredItemInPreview(mouseX, mouseY, currentShulkerBox, itemsToPeek, tooltipX, tooltipY);
            if (hoveredItem != null && !hoveredItem.method_7960()) {
                renderItemTooltip(drawContext, mouseX, mouseY, hoveredItem);
            }
            
            // Cancel original tooltip rendering
            ci.cancel();
        }
    }
    
    /**
     * Checks if ALT key is currently pressed
     * Uses GLFW key state check for real-time key state
     */
    private boolean isAltPressed(class_310 mc) {
        // Use GLFW key state check for real-time key state
        long windowHandle = mc.method_22683().method_4490();
        return class_3675.method_15987(windowHandle, GLFW.GLFW_KEY_LEFT_ALT) ||
               class_3675.method_15987(windowHandle, GLFW.GLFW_KEY_RIGHT_ALT);
    }
    
    /**
     * Adjusts tooltip position to keep it on screen
     */
    private int[] adjustTooltipPosition(class_332 drawContext, int x, int y, class_1799 shulkerStack, List<class_1799> items) {
        // Header size must be computed exactly as renderShulkerBoxPreview does; if the two differ,
        // the drawn preview can run off screen.
        class_310 mc = class_310.method_1551();
        class_327 textRenderer = mc.field_1772;
        
        // Calculate header dimensions for position adjustment
        class_2561 itemName = shulkerStack.method_7964();
        int nameWidth = textRenderer.method_27525(itemName);
        class_1799 mainItem = class_1799.field_8037;
        // The icon is the first non-empty stack with the highest count; ties keep the earlier slot
        // because the comparison is strict.
        int maxCount = 0;
        for (class_1799 item : items) {
            if (!item.method_7960() && item.method_7947() > maxCount) {
                maxCount = item.method_7947();
                mainItem = item;
            }
        }
        int headerContentWidth = nameWidth;
        boolean hasIcon = !mainItem.method_7960();
        if (hasIcon) {
            headerContentWidth += HEADER_ICON_SIZE + HEADER_ICON_TEXT_SPACING;
        }
        int headerWidth = headerContentWidth + 2 * HEADER_PADDING_X;
        int headerHeight = textRenderer.field_2000 + 2 * HEADER_PADDING_Y;
        // The icon can raise the height: with a 9px text line, 9 + 8 = 17 is below 24, so the
        // header becomes 24px.
        if (hasIcon && headerHeight < HEADER_ICON_SIZE + 2 * HEADER_PADDING_Y) {
            headerHeight = HEADER_ICON_SIZE + 2 * HEADER_PADDING_Y;
        }
        int fillLevelHeight = textRenderer.field_2000 + FILL_LEVEL_SPACING;
        // Total height is header, gap, 68px container, then a text line plus gap, e.g. 24 + 2 + 68
        // + 11 = 105 with a 9px line.
        int totalHeight = headerHeight + FILL_LEVEL_SPACING + CONTAINER_HEIGHT + fillLevelHeight;
        // A long name can make the header wider than the 188px container, so the wider of the two
        // is used.
        int totalWidth = Math.max(headerWidth, CONTAINER_WIDTH);
        
        int screenWidth = drawContext.method_51421();
        int screenHeight = drawContext.method_51443();
        
        // Keep tooltip on screen horizontally
        if (x + totalWidth > screenWidth) {
            // For example, a screen 320 wide, a width of 188 and x = 200 give x = 128, leaving a
            // 4px margin.
            x = screenWidth - totalWidth - CONTAINER_PADDING;
        }
        // The left clamp runs last, so when the preview is wider than the screen its left edge
        // stays visible and the right side is cut off.
        if (x < CONTAINER_PADDING) {
            x = CONTAINER_PADDING;
        }
        
        // Keep tooltip on screen vertically
        if (y + totalHeight > screenHeight) {
            y = screenHeight - totalHeight - CONTAINER_PADDING;
        }
        // Same ordering as the horizontal clamp: the top edge wins over the bottom.
        if (y < CONTAINER_PADDING) {
            y = CONTAINER_PADDING;
        }
        
        return new int[]{x, y};
    }
    
    /**
     * Renders the shulker box preview when ALT is locked (renders on top of everything)
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void pplmini_renderLockedShulkerBoxPreview(class_332 drawContext, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Only show if items preview is enabled
        if (!PplMiniConfig.shulkerBoxTooltipShowItemsEnabled()) {
            return;
        }
        
        // Hooks the TAIL of method_25394, after the screen has finished drawing, so the locked
        // preview sits above slots and widgets.
        class_310 mc = class_310.method_1551();
        boolean isAltPressed = isAltPressed(mc);
        
        // Only render locked preview if ALT is pressed and we have a locked shulker box
        if (!isAltPressed || lockedShulkerBox == null || lockedShulkerBoxItems == null || lockedShulkerBoxItems.isEmpty()) {
            return;
        }
        
        // Check if we're hovering over the same shulker box (to avoid duplicate rendering)
        if (field_2787 != null) {
            class_1799 focusedStack = field_2787.method_7677();
            if (!focusedStack.method_7960() && ShulkerBoxTooltipManager.isShulkerBox(focusedStack)) {
                // If we're hovering over the same shulker box, don't render again (already rendered in method_2380)
                if (focusedStack.equals(lockedShulkerBox)) {
                    return;
                }
            }
        }
        
        // Calculate tooltip position
        int tooltipX = lockedTooltipX;
        int tooltipY = lockedTooltipY;
        
        // Adjust position to keep tooltip on screen
        int[] adjustedPos = adjustTooltipPosition(drawContext, tooltipX, tooltipY, lockedShulkerBox, lockedShulkerBoxItems);
        tooltipX = adjustedPos[0];
        tooltipY = adjustedPos[1];
        
        // Update locked position if adjusted
        if (tooltipX != lockedTooltipX || tooltipY != lockedTooltipY) {
            lockedTooltipX = tooltipX;
            lockedTooltipY = tooltipY;
        }
        
        // Render the shulker box preview on top
        renderShulkerBoxPreview(drawContext, tooltipX, tooltipY, lockedShulkerBox, lockedShulkerBoxItems);
        
        // Get hovered item in preview and render its tooltip on top
        class_1799 hoveredItem = getHoveredItemInPreview(mouseX, mouseY, lockedShulkerBox, lockedShulkerBoxItems, tooltipX, tooltipY);
        if (hoveredItem != null && !hoveredItem.method_7960()) {
            renderItemTooltip(drawContext, mouseX, mouseY, hoveredItem);
        }
    }
    
    /**
     * Checks if mouse is over the preview area
     */
    private boolean isMouseOverPreviewArea(int mouseX, int mouseY, int tooltipX, int tooltipY) {
        // Tests only against the locked box and returns false when nothing is locked; its bounds
        // are inclusive on both ends, unlike the half-open slot test.
        if (lockedShulkerBox == null || lockedShulkerBoxItems == null) {
            return false;
        }
        
        class_310 mc = class_310.method_1551();
        class_327 textRenderer = mc.field_1772;
        
        // Calculate header dimensions
        class_2561 itemName = lockedShulkerBox.method_7964();
        int nameWidth = textRenderer.method_27525(itemName);
        class_1799 mainItem = class_1799.field_8037;
        int maxCount = 0;
        for (class_1799 item : lockedShulkerBoxItems) {
            if (!item.method_7960() && item.method_7947() > maxCount) {
                maxCount = item.method_7947();
                mainItem = item;
            }
        }
        int headerContentWidth = nameWidth;
        boolean hasIcon = !mainItem.method_7960();
        if (hasIcon) {
            headerContentWidth += HEADER_ICON_SIZE + HEADER_ICON_TEXT_SPACING;
        }
        int headerWidth = headerContentWidth + 2 * HEADER_PADDING_X;
        int headerHeight = textRenderer.field_2000 + 2 * HEADER_PADDING_Y;
        if (hasIcon && headerHeight < HEADER_ICON_SIZE + 2 * HEADER_PADDING_Y) {
            headerHeight = HEADER_ICON_SIZE + 2 * HEADER_PADDING_Y;
        }

        int containerX = tooltipX;
        int containerY = tooltipY + headerHeight + FILL_LEVEL_SPACING;
        int fillLevelHeight = textRenderer.field_2000 + FILL_LEVEL_SPACING;
        int totalHeight = headerHeight + FILL_LEVEL_SPACING + CONTAINER_HEIGHT + fillLevelHeight;
        int totalWidth = Math.max(headerWidth, CONTAINER_WIDTH);

        return mouseX >= tooltipX && mouseX <= tooltipX + totalWidth &&
               mouseY >= tooltipY && mouseY <= tooltipY + totalHeight;
    }
    
    /**
     * Gets the item at mouse position in the preview
     */
    private class_1799 getHoveredItemInPreview(int mouseX, int mouseY, class_1799 shulkerStack, List<class_1799> items, int tooltipX, int tooltipY) {
        class_310 mc = class_310.method_1551();
        class_327 textRenderer = mc.field_1772;
        
        // Find main item for header icon (item with highest stack count)
        class_1799 mainItem = class_1799.field_8037;
        int maxCount = 0;
        for (class_1799 item : items) {
            if (!item.method_7960() && item.method_7947() > maxCount) {
                maxCount = item.method_7947();
                mainItem = item;
            }
        }
        
        // Calculate header dimensions
        class_2561 itemName = shulkerStack.method_7964();
        int nameWidth = textRenderer.method_27525(itemName);
        int headerContentWidth = nameWidth;
        boolean hasIcon = !mainItem.method_7960();
        if (hasIcon) {
            headerContentWidth += HEADER_ICON_SIZE + HEADER_ICON_TEXT_SPACING;
        }
        int headerWidth = headerContentWidth + 2 * HEADER_PADDING_X;
        int headerHeight = textRenderer.field_2000 + 2 * HEADER_PADDING_Y;
        if (hasIcon && headerHeight < HEADER_ICON_SIZE + 2 * HEADER_PADDING_Y) {
            headerHeight = HEADER_ICON_SIZE + 2 * HEADER_PADDING_Y;
        }
        
        // Container position
        int containerX = tooltipX;
        // The grid origin must match renderShulkerBoxPreview: container below the header plus a
        // 2px gap, then a 5px inset for padding and border.
        int containerY = tooltipY + headerHeight + FILL_LEVEL_SPACING;
        
        // Calculate grid position
        int gridX = containerX + CONTAINER_PADDING + CONTAINER_BORDER_WIDTH;
        int gridY = containerY + CONTAINER_PADDING + CONTAINER_BORDER_WIDTH;
        
        // Check each slot
        int itemIndex = 0;
        // itemIndex advances for every cell, so cell (row, col) maps to list index row × 9 + col;
        // for example, row 1, col 4 is index 13.
        for (int row = 0; row < 3; row++) {
            int slotY = gridY + row * (SLOT_SIZE + SLOT_SPACING);
            for (int col = 0; col < 9; col++) {
                int slotX = gridX + col * (SLOT_SIZE + SLOT_SPACING);
                
                // Check if mouse is over this slot
                if (mouseX >= slotX && mouseX < slotX + SLOT_SIZE &&
                    mouseY >= slotY && mouseY < slotY + SLOT_SIZE) {
                    // Cells past the end of the list, or holding empty stacks, yield null rather
                    // than an empty stack.
                    if (itemIndex < items.size()) {
                        class_1799 item = items.get(itemIndex);
                        if (!item.method_7960()) {
                            return item;
                        }
                    }
                }
                
                itemIndex++;
            }
        }
        
        return null;
    }
    
    /**
     * Renders an item tooltip using vanilla tooltip system
     */
    private void renderItemTooltip(class_332 drawContext, int mouseX, int mouseY, class_1799 item) {
        // The tooltip is drawn at the live cursor, so it follows the mouse over a locked preview.
        class_310 mc = class_310.method_1551();
        
        // Get full tooltip from vanilla rendering
        List<class_2561> tooltip = class_437.method_25408(mc, item);
        
        // Use vanilla tooltip rendering
        drawContext.method_64038(mc.field_1772, tooltip, item.method_32347(), mouseX, mouseY);
    }
    
    /**
     * Renders the shulker box preview
     */
    private void renderShulkerBoxPreview(class_332 drawContext, int x, int y, class_1799 shulkerStack, List<class_1799> items) {
        class_310 mc = class_310.method_1551();
        class_327 textRenderer = mc.field_1772;
        // Colours are looked up by item id, so each box variant gets its own background and
        // border.
        String shulkerBoxId = getShulkerBoxId(shulkerStack);
        ShulkerBoxColors.ContainerColors colors = ShulkerBoxColors.getContainerColors(shulkerBoxId);
        
        // Find main item for header icon (item with highest stack count)
        class_1799 mainItem = class_1799.field_8037;
        int maxCount = 0;
        for (class_1799 item : items) {
            if (!item.method_7960() && item.method_7947() > maxCount) {
                maxCount = item.method_7947();
                mainItem = item;
            }
        }
        
        // Calculate header dimensions
        class_2561 itemName = shulkerStack.method_7964();
        int nameWidth = textRenderer.method_27525(itemName);
        int headerContentWidth = nameWidth;
        boolean hasIcon = !mainItem.method_7960();
        if (hasIcon) {
            headerContentWidth += HEADER_ICON_SIZE + HEADER_ICON_TEXT_SPACING;
        }
        int headerWidth = headerContentWidth + 2 * HEADER_PADDING_X;
        int headerHeight = textRenderer.field_2000 + 2 * HEADER_PADDING_Y;
        if (hasIcon && headerHeight < HEADER_ICON_SIZE + 2 * HEADER_PADDING_Y) {
            headerHeight = HEADER_ICON_SIZE + 2 * HEADER_PADDING_Y;
        }
        
        // Header center position; a header wider than the container starts at x, as the clamp and
        // the hit test take it.
        int headerX = x + Math.max(0, CONTAINER_WIDTH - headerWidth) / 2;
        int headerY = y;
        
        // Draw header background
        drawContext.method_25294(headerX, headerY, headerX + headerWidth, headerY + headerHeight, HEADER_BACKGROUND_COLOR);
        
        // Draw main item icon
        int iconX = headerX + HEADER_PADDING_X;
        // Centred vertically; at the 24px minimum height this puts the icon at headerY + 4.
        int iconY = headerY + (headerHeight - HEADER_ICON_SIZE) / 2;
        if (hasIcon) {
            drawContext.method_51427(mainItem, iconX, iconY);
        }
        
        // Draw item name
        int headerTextX = headerX + HEADER_PADDING_X;
        if (hasIcon) {
            headerTextX += HEADER_ICON_SIZE + HEADER_ICON_TEXT_SPACING;
        }
        int headerTextY = headerY + HEADER_PADDING_Y;
        drawContext.method_51439(textRenderer, itemName, headerTextX, headerTextY, HEADER_TEXT_COLOR, false);
        
        // Container position
        int containerX = x;
        // The container sits header height + 2px below y; the hit test repeats this offset.
        int containerY = y + headerHeight + FILL_LEVEL_SPACING;
        
        // Draw rounded container background
        drawRoundedFill(drawContext, containerX, containerY, CONTAINER_WIDTH, CONTAINER_HEIGHT, colors.background, CORNER_RADIUS);
        
        // Draw rounded container border
        drawRoundedBorder(drawContext, containerX, containerY, CONTAINER_WIDTH, CONTAINER_HEIGHT, colors.border, CONTAINER_BORDER_WIDTH, CORNER_RADIUS);
        
        // Calculate grid position
        int gridX = containerX + CONTAINER_PADDING + CONTAINER_BORDER_WIDTH;
        int gridY = containerY + CONTAINER_PADDING + CONTAINER_BORDER_WIDTH;
        
        // Draw slots and items
        int itemIndex = 0;
        for (int row = 0; row < 3; row++) {
            int slotY = gridY + row * (SLOT_SIZE + SLOT_SPACING);
            for (int col = 0; col < 9; col++) {
                int slotX = gridX + col * (SLOT_SIZE + SLOT_SPACING);
                
                // Get item for this slot
                class_1799 shulkerItem = items.size() > itemIndex ? items.get(itemIndex) : class_1799.field_8037;
                int stackCount = shulkerItem.method_7947();
                
                // Draw slot background (18x18)
                drawRoundedFill(drawContext, slotX, slotY, SLOT_SIZE, SLOT_SIZE, SLOT_BACKGROUND_COLOR, CORNER_RADIUS);
                
                // Draw slot border (1px)
                drawRoundedBorder(drawContext, slotX, slotY, SLOT_SIZE, SLOT_SIZE, SLOT_BORDER_COLOR, SLOT_BORDER_WIDTH, CORNER_RADIUS);
                
                // Draw item at slot position + 1px offset
                if (!shulkerItem.method_7960()) {
                    drawContext.method_51427(shulkerItem, slotX + 1, slotY + 1);
                    
                    // Draw stack count (bottom-right aligned, with shadow)
                    if (stackCount > 1) {
                        String countText = String.valueOf(stackCount);
                        int textWidth = textRenderer.method_1727(countText);
                        // The text's right edge sits at slotX + 18; a 12px-wide count starts at
                        // slotX + 6.
                        int textX = slotX + 1 + 17 - textWidth; // Bottom-right aligned
                        int textY = slotY + 1 + 9; // Bottom aligned
                        drawContext.method_51433(textRenderer, countText, textX, textY, 0xFFFFFFFF, true);
                    }
                }
                
                itemIndex++;
            }
        }
        
        // Calculate fill ratio
        double fillRatio = calculateFillRatio(items);
        // The ratio picks the colour, and the text shows it with two decimals, e.g. 0.5 becomes
        // "50.00%".
        int fillLevelColor = interpolateColor(FILL_LEVEL_START_COLOR, colors.border, fillRatio);
        
        // Draw fill level text below container
        String fillLevelText = String.format("%.2f%%", fillRatio * 100);
        int fillLevelTextWidth = textRenderer.method_1727(fillLevelText);
        int fillLevelX = containerX + (CONTAINER_WIDTH - fillLevelTextWidth) / 2; // Center
        int fillLevelY = containerY + CONTAINER_HEIGHT + FILL_LEVEL_SPACING; // Below container
        drawContext.method_51433(textRenderer, fillLevelText, fillLevelX, fillLevelY, fillLevelColor, true);
    }
    
    /**
     * Calculates the fill ratio of the shulker box
     * Returns a value between 0.0 and 1.0
     */
    private double calculateFillRatio(List<class_1799> items) {
        final int slotAmount = 27; // Shulker box always has 27 slots
        double sum = 0.0;
        for (class_1799 stack : items) {
            if (!stack.method_7960()) {
                // Each stack counts as its count over its max stack size, so 32 of 64 adds 0.5 and
                // 27 full stacks give exactly 1.0.
                sum += (1.0 * stack.method_7947()) / stack.method_7914();
            }
        }
        // Cap at 100%
        return Math.min(1.0, sum / slotAmount);
    }
    
    /**
     * Interpolates between two colors based on ratio
     */
    private int interpolateColor(int colorStart, int colorEnd, double ratio) {
        // Clamp ratio between 0 and 1
        ratio = Math.max(0.0, Math.min(1.0, ratio));
        
        // Masking after each shift keeps sign extension from a high alpha out of the channel
        // values.
        int a1 = (colorStart >> 24) & 0xFF;
        int r1 = (colorStart >> 16) & 0xFF;
        int g1 = (colorStart >> 8) & 0xFF;
        int b1 = colorStart & 0xFF;
        
        int a2 = (colorEnd >> 24) & 0xFF;
        int r2 = (colorEnd >> 16) & 0xFF;
        int g2 = (colorEnd >> 8) & 0xFF;
        int b2 = colorEnd & 0xFF;
        
        // Truncates toward zero: halfway from 255 to 0 gives 127, not 128.
        int a = (int)(a1 + (a2 - a1) * ratio);
        int r = (int)(r1 + (r2 - r1) * ratio);
        int g = (int)(g1 + (g2 - g1) * ratio);
        int b = (int)(b1 + (b2 - b1) * ratio);
        
        // Alpha above 127 sets the sign bit; the int is still the intended ARGB bit pattern.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Draws a filled rounded rectangle
     */
    private void drawRoundedFill(class_332 drawContext, int x, int y, int width, int height, int color, int radius) {
        // Draw main rectangles
        drawContext.method_25294(x + radius, y + radius, x + width - radius, y + height - radius, color); // Center
        // The five strips leave each radius × radius corner square open; the corner pixel offsets
        // below are fixed at 1 and 2, which matches a radius of 2.
        drawContext.method_25294(x + radius, y, x + width - radius, y + radius, color); // Top edge
        drawContext.method_25294(x + radius, y + height - radius, x + width - radius, y + height, color); // Bottom edge
        drawContext.method_25294(x, y + radius, x + radius, y + height - radius, color); // Left edge
        drawContext.method_25294(x + width - radius, y + radius, x + width, y + height - radius, color); // Right edge
        
        // Draw corner pixels directly
        if (radius >= 2) {
            // Top-left corner
            drawContext.method_25294(x + 1, y, x + 2, y + 1, color);
            drawContext.method_25294(x, y + 1, x + 1, y + 2, color);
            // Top-right corner
            drawContext.method_25294(x + width - 2, y, x + width - 1, y + 1, color);
            drawContext.method_25294(x + width - 1, y + 1, x + width, y + 2, color);
            // Bottom-left corner
            drawContext.method_25294(x + 1, y + height - 1, x + 2, y + height, color);
            drawContext.method_25294(x, y + height - 2, x + 1, y + height - 1, color);
            // Bottom-right corner
            drawContext.method_25294(x + width - 2, y + height - 1, x + width - 1, y + height, color);
            drawContext.method_25294(x + width - 1, y + height - 2, x + width, y + height - 1, color);
        }
    }
    
    /**
     * Draws a rounded rectangle border
     */
    private void drawRoundedBorder(class_332 drawContext, int x, int y, int width, int height, int color, int thickness, int radius) {
        // Draw main border lines
        drawContext.method_25294(x + radius, y, x + width - radius, y + thickness, color); // Top
        // Edges stop radius px short of each corner, and the corner pixels below are 1px wide
        // whatever the thickness.
        drawContext.method_25294(x + radius, y + height - thickness, x + width - radius, y + height, color); // Bottom
        drawContext.method_25294(x, y + radius, x + thickness, y + height - radius, color); // Left
        drawContext.method_25294(x + width - thickness, y + radius, x + width, y + height - radius, color); // Right
        
        // Draw corner pixels directly
        if (radius >= 2 && thickness >= 1) {
            // Top-left corner
            drawContext.method_25294(x + 1, y, x + 2, y + 1, color);
            drawContext.method_25294(x, y + 1, x + 1, y + 2, color);
            // Top-right corner
            drawContext.method_25294(x + width - 2, y, x + width - 1, y + 1, color);
            drawContext.method_25294(x + width - 1, y + 1, x + width, y + 2, color);
            // Bottom-left corner
            drawContext.method_25294(x + 1, y + height - 1, x + 2, y + height, color);
            drawContext.method_25294(x, y + height - 2, x + 1, y + height - 1, color);
            // Bottom-right corner
            drawContext.method_25294(x + width - 2, y + height - 1, x + width - 1, y + height, color);
            drawContext.method_25294(x + width - 1, y + height - 2, x + width, y + height - 1, color);
        }
    }
    
    /**
     * Gets the shulker box ID from an ItemStack (path if minecraft namespace, full ID otherwise)
     */
    private String getShulkerBoxId(class_1799 stack) {
        // The id is the lookup key for ShulkerBoxColors: boxes in the minecraft namespace use only
        // the path, others keep their full id.
        class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
        if (itemId.method_12836().equals("minecraft")) {
            return itemId.method_12832(); // Just path (e.g., "white_shulker_box")
        } else {
            return itemId.toString(); // Full ID (e.g., "forgottenrealms:banewood_shulker_box")
        }
    }
}
