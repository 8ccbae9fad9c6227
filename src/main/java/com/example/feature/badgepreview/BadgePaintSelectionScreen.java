/*
 * Shows a scrollable list of paint buttons, plus a None and a Back button, and hands the chosen
 * paint back to the preview screen that opened it. Each initialisation reloads the paints from the
 * config loader, clamps the stored scroll offset to the current list and screen height, and lays
 * out only the rows that fall in the visible band. Scrolling changes the offset and rebuilds the
 * whole screen, so the offset field is the only layout state kept between rebuilds. Picking a
 * paint or None sets the parent's paint and switches back to the parent; Back returns without
 * changing it.
 */
package com.example.feature.badgepreview;

import com.example.PplMini;
import com.example.config.PplMiniConfig;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public class BadgePaintSelectionScreen extends class_437 {
    private final BadgePreviewScreen parent;
    private final Paint currentSelection;
    private int scrollOffset = 0;
    private List<Paint> allPaints;
    private List<GradientTextButtonWidget> paintButtons = new ArrayList<>();
    
    public BadgePaintSelectionScreen(BadgePreviewScreen parent, Paint currentSelection) {
        super(class_2561.method_43471("screen.pplmini.badge_preview.select_paint"));
        this.parent = parent;
        this.currentSelection = currentSelection;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Load all paints
        allPaints = GibraltarConfigLoader.getPaints();
        if (allPaints.isEmpty()) {
            PplMini.LOGGER.warn("No paints found in gibraltar.json. Check if file exists and is valid.");
        }
        
        int buttonY = 50;
        int buttonWidth = 200;
        int buttonHeight = 20;
        int padding = 5;
        // This centres the column, so a width of 400 gives startX 100. The list starts one row
        // below None, at y 75, and ends 50 above the bottom edge.
        int startX = (this.field_22789 - buttonWidth) / 2;
        int startY = buttonY + buttonHeight + padding;
        int maxY = this.field_22790 - 50;
        
        // None option
        class_4185 noneButton = class_4185.method_46430(
            class_2561.method_43471("screen.pplmini.badge_preview.none"),
            button -> {
                parent.setSelectedPaint(null);
                this.field_22787.method_1507(parent);
            }
        ).method_46434(startX, buttonY, buttonWidth, buttonHeight).method_46431();
        this.method_37063(noneButton);
        
        // Update scroll offset
        int totalHeight = allPaints.size() * (buttonHeight + padding);
        int visibleHeight = maxY - startY;
        // Worked case: a height of 300 makes maxY 250 and the visible band 175 tall. Ten paints
        // take 250, so maxScroll is 75; when the list fits, maxScroll is 0 and the offset is
        // pinned to 0.
        int maxScroll = Math.max(0, totalHeight - visibleHeight);
        // Re-clamping here keeps the kept offset valid after the window shrinks or the paint list
        // gets shorter.
        scrollOffset = Math.min(scrollOffset, maxScroll);
        scrollOffset = Math.max(0, scrollOffset);
        
        // Clear old buttons
        for (GradientTextButtonWidget button : paintButtons) {
            this.method_37066(button);
        }
        paintButtons.clear();
        
        // Paint buttons (scrollable)
        int currentY = startY - scrollOffset;
        for (Paint paint : allPaints) {
            // A row gets a button when its bottom reaches startY and its top is not below maxY, so
            // half-visible rows at either edge are included. With offset 10 the first row sits at
            // y 65 and is built.
            if (currentY + buttonHeight >= startY && currentY <= maxY) {
                class_5250 buttonText = BadgePreviewManager.createGradientText(paint.name, paint.meta.colors);
                
                // Add price if available
                if (paint.product != null && paint.product.amount != null) {
                    String price = formatPrice(paint.product.amount);
                    buttonText.method_10852(class_2561.method_43470(" - " + price).method_27692(class_124.field_1080));
                }
                
                GradientTextButtonWidget button = GradientTextButtonWidget.createBuilder(buttonText, b -> {
                    parent.setSelectedPaint(paint);
                    this.field_22787.method_1507(parent);
                })
                    .dimensions(startX, currentY, buttonWidth, buttonHeight)
                    .build();
                this.method_37063(button);
                paintButtons.add(button);
                currentY += buttonHeight + padding;
            } else {
                // Rows that are not built still advance currentY, so every built row keeps its
                // place in the scrolled list.
                currentY += buttonHeight + padding;
            }
        }
        
        // Back button
        class_4185 backButton = class_4185.method_46430(
            class_2561.method_43471("screen.pplmini.badge_preview.back"),
            button -> this.field_22787.method_1507(parent)
        ).method_46434(startX, this.field_22790 - 30, buttonWidth, buttonHeight).method_46431();
        this.method_37063(backButton);
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // These values must match the ones used during initialisation, or the scroll limit here
        // and the clamp there would disagree.
        int buttonY = 50;
        int buttonHeight = 20;
        int padding = 5;
        int startY = buttonY + buttonHeight + padding;
        int maxY = this.field_22790 - 50;
        
        int visibleHeight = maxY - startY;
        int totalHeight = allPaints.size() * (buttonHeight + padding);
        int maxScroll = Math.max(0, totalHeight - visibleHeight);
        
        // A vertical amount of 1 lowers the offset by 20, which reveals earlier rows. The result
        // is clamped to 0..maxScroll before the cast.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - verticalAmount * 20));
        // Clears every widget, None and Back included, then rebuilds the whole layout at the new
        // offset.
        this.method_41843();
        return true;
    }
    
    private String formatPrice(Amount amount) {
        // Try to find price in preferred currency, fallback to any available
        PplMiniConfig.BadgePreviewCurrency preferredCurrency = 
            PplMiniConfig.badgePreviewCurrency();
        
        // Try preferred currency first
        switch (preferredCurrency) {
            // The preferred currency is tried first; if the amount has no value in it, the
            // fallback below checks RUB, USD, EUR, TKN and KZT in that order. For example,
            // preferring KZT when only RUB and USD are set yields the RUB string.
            case RUB:
                if (amount.RUB != null) return amount.RUB.intValue() + " RUB";
                break;
            case TKN:
                if (amount.TKN != null) return amount.TKN.intValue() + " TKN";
                break;
            case KZT:
                if (amount.KZT != null) return amount.KZT.intValue() + " KZT";
                break;
            case USD:
                // USD and EUR print their value as is, with the symbol in front. The other
                // currencies are cut to a whole number by intValue and followed by their code.
                if (amount.USD != null) return "$" + amount.USD;
                break;
            case EUR:
                if (amount.EUR != null) return "€" + amount.EUR;
                break;
            default:
                // Fall through to fallback logic
                break;
        }
        
        // Fallback: try to find any available price
        if (amount.RUB != null) return amount.RUB.intValue() + " RUB";
        if (amount.USD != null) return "$" + amount.USD;
        if (amount.EUR != null) return "€" + amount.EUR;
        if (amount.TKN != null) return amount.TKN.intValue() + " TKN";
        if (amount.KZT != null) return amount.KZT.intValue() + " KZT";
        // When no currency has a value, the empty string comes back, and the caller appends just "
        // - ".
        return "";
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Fills the whole screen with a backdrop first, so the widgets drawn by the superclass
        // appear on top of it.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
