package com.example.feature.custommodelviewer;

import com.example.config.PplMiniConfig;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_5244;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

/**
 * Client-side screen showing Item Search UI and a sidebar reset button
 */
@Environment(EnvType.CLIENT)
public class CustomModelViewerScreen extends class_465<CustomModelViewerScreenHandler> {
    /**
     * The panel texture is drawn as a 256x256 sheet in method_2389, of which only the top-left
     * field_2792 by field_2779 area is shown.
     */
    private static final class_2960 BACKGROUND_TEXTURE = class_2960.method_60655("minecraft", "textures/gui/container/creative_inventory/tab_item_search.png");
    private static final class_2960 SCROLLER_TEXTURE = class_2960.method_60656("container/creative_inventory/scroller");
    private static final class_2960 SCROLLER_DISABLED_TEXTURE = class_2960.method_60656("container/creative_inventory/scroller_disabled");

    private float scrollPosition = 0.0f;
    private boolean scrolling = false;
    /**
     * Full unfiltered list. method_25426 rebuilds the filtered list from it on every call, so
     * repeated inits never narrow the list step by step.
     */
    private final List<class_1799> allItems;

    public CustomModelViewerScreen(List<class_1799> items) {
        super(new CustomModelViewerScreenHandler(class_310.method_1551().field_1724),
                class_310.method_1551().field_1724.method_31548(),
                class_5244.field_39003);

        this.allItems = items;
        this.field_2779 = 136;
        this.field_2792 = 195;

        // Make this screen's handler the player's current one so input works properly
        class_310.method_1551().field_1724.field_7512 = this.field_2797;
        // The handler starts with every item. method_25426 replaces this with the filtered list.
        this.field_2797.setItemList(items);
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Center the screen
        this.field_2776 = (this.field_22789 - this.field_2792) / 2;
        // Example: a 427x240 window gives (427-195)/2 = 116 and (240-136)/2 = 52.
        this.field_2800 = (this.field_22790 - this.field_2779) / 2;

        // Filter items to only show those matching the held item
        class_310 client = class_310.method_1551();
        class_1799 heldItem = client.field_1724 != null ? client.field_1724.method_6047() : class_1799.field_8037;

        final class_2960 heldItemId;
        if (!heldItem.method_7960()) {
            // Always use the actual item ID that's held, not the model name
            heldItemId = class_7923.field_41178.method_10221(heldItem.method_7909());
        } else {
            heldItemId = null;
        }

        List<class_1799> filteredItems = new ArrayList<>();
        // An empty main hand shows every item, including stacks that have no name component.
        if (heldItemId == null) {
            // No item held - show all items
            filteredItems.addAll(allItems);
        } else {
            // Filter to only items whose model matches the held item's actual item ID
            for (class_1799 item : allItems) {
                String modelName = getModelName(item);
                // With a held item, stacks whose stripped name is null or empty are always
                // dropped, even if their item id matches.
                if (modelName == null || modelName.isEmpty()) {
                    continue;
                }

                // Check if this model belongs to the held item type, either by
                // its match item or by its Minecraft item mapping
                boolean matches = false;
                
                // First try the match item
                class_2960 matchItemId = CustomModelDataCollector.getMatchItemIdForIpattern(modelName);
                if (matchItemId != null && matchItemId.equals(heldItemId)) {
                    matches = true;
                }
                
                // If no match found, try Minecraft item mapping
                if (!matches) {
                    class_2960 minecraftId = CustomModelDataCollector.getMinecraftIdForModel(modelName);
                    if (minecraftId != null && minecraftId.equals(heldItemId)) {
                        matches = true;
                    }
                }
                
                // If still no match, check if the item's actual ID matches the held item
                if (!matches) {
                    // The last fallback compares registry ids directly, so a stack of the held
                    // item type still matches when neither collector lookup knows its model.
                    class_2960 itemId = class_7923.field_41178.method_10221(item.method_7909());
                    if (heldItemId.equals(itemId)) {
                        matches = true;
                    }
                }
                
                if (matches) {
                    filteredItems.add(item);
                }
            }
        }

        this.field_2797.setItemList(filteredItems);

        // Reset scroll position
        this.scrollPosition = 0.0f;
        // The screen's fraction and the handler's scroll are reset together so the scroller and
        // the grid stay in step after the list changes.
        this.field_2797.scrollItems(0.0f);

        // Place the reset button on the side chosen in the config
        int buttonSize = 20;
        int buttonSpacing = 10;
        int buttonY = field_2800 + 10; // Fixed offset from top
        int buttonX;
        
        PplMiniConfig.ResetModelButtonPosition position = PplMiniConfig.customModelViewerResetButtonPosition();
        if (position == PplMiniConfig.ResetModelButtonPosition.RIGHT) {
            // Example: with field_2776 = 116 the right side gives x = 116 + 195 + 10 = 321, a 10
            // px gap past the panel; the left side gives 116 - 20 - 10 = 86.
            buttonX = field_2776 + field_2792 + buttonSpacing;
        } else {
            buttonX = field_2776 - buttonSize - buttonSpacing;
        }

        class_2561 tooltipText = class_2561.method_43471("screen.pplmini.custom_model_viewer.reset_model");

        // Add icon button that clears the current model
        this.method_37063(
                ItemIconButtonWidget.builder(class_1802.field_8615, tooltipText, button -> {
                    // Without a player or network handler the press does nothing.
                    if (client.field_1724 != null && client.method_1562() != null) {
                        client.method_1562().method_45730("model clear");
                    }
                })
                .dimensions(buttonX, buttonY, buttonSize, buttonSize)
                .build()
        );
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // Draw the background
        context.method_25290(class_10799.field_56883, BACKGROUND_TEXTURE, this.field_2776, this.field_2800, 0.0f, 0.0f,
                this.field_2792, this.field_2779, 256, 256);

        // Draw scrollbar
        int scrollbarX = this.field_2776 + 175;
        int scrollbarY = this.field_2800 + 18;
        int scrollbarHeight = 112;
        int scrollbarEndY = scrollbarY + scrollbarHeight;

        // Draw scroller based on scroll state
        class_2960 scrollerTexture = this.field_2797.shouldShowScrollbar() ? SCROLLER_TEXTURE : SCROLLER_DISABLED_TEXTURE;
        // The scroller travels 112 - 17 = 95 px. A position of 0.5 puts it at scrollbarY + 47,
        // since the int cast drops the .5.
        int scrollerY = scrollbarY + (int) ((scrollbarEndY - scrollbarY - 17) * this.scrollPosition);
        context.method_52706(class_10799.field_56883, scrollerTexture, scrollbarX, scrollerY, 12, 15);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Draw title
        context.method_51439(this.field_22793, class_2561.method_43470("PPL Mini"), 8, 6, 0xFF404040, false);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // A scroll consumed by super leaves the item list where it is.
        if (super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
            return true;
        }

        // Handle scrolling through items
        this.scrollPosition = this.field_2797.getScrollPosition(this.scrollPosition, verticalAmount);
        this.field_2797.scrollItems(this.scrollPosition);
        // Always reports the scroll as handled, even with nothing to scroll.
        return true;
    }

    @Override
    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) {
        // Only handle left mouse button (button 0)
        if (button != 0) {
            return;
        }

        // Check if clicked on an item in the search inventory
        if (slot != null && slot.field_7871 == CustomModelViewerScreenHandler.INVENTORY) {
            class_1799 stack = slot.method_7677();
            if (!stack.method_7960()) {
                // Client-side: send the configured model command with the model name
                String modelName = getModelName(stack);
                if (modelName != null && !modelName.isEmpty()) {
                    class_310 client = class_310.method_1551();
                    if (client.field_1724 != null && client.method_1562() != null) {
                        String commandPrefix = PplMiniConfig.customModelViewerUseAlternativeCommand()
                                ? "custommodel"
                                : "model";
                        // Example: the name "blade" with the alternative command on sends
                        // "custommodel blade".
                        String command = commandPrefix + " " + modelName;
                        client.method_1562().method_45730(command);
                    }
                }
                // Returns even when no command could be sent.
                return;
            }
        }
        // Otherwise, do nothing (don't forward to vanilla behavior)
    }

    /**
     * Returns null when the stack has no name component. Example: "ns:dir/sub/blade" becomes
     * "dir/sub/blade" after the first colon, then "blade" after the last slash.
     */
    private String getModelName(class_1799 stack) {
        // Get the item's name component
        class_2561 nameComponent = stack.method_58694(class_9334.field_50239);
        if (nameComponent != null) {
            // Extract just the path from the name (remove namespace if present)
            String name = nameComponent.getString();
            if (name.contains(":")) {
                name = name.substring(name.indexOf(':') + 1);
            }
            if (name.contains("/")) {
                name = name.substring(name.lastIndexOf('/') + 1);
            }
            return name;
        }
        return null;
    }
}
