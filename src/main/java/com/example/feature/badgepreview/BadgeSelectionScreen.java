package com.example.feature.badgepreview;

import com.example.PplMini;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;

/**
 * Lists the badges from GibraltarConfigLoader as scrollable buttons under a fixed None option. A
 * choice is handed to the parent screen for its slot (1 or 2), which is then shown again.
 */
@Environment(EnvType.CLIENT)
public class BadgeSelectionScreen extends class_437 {
    private static final int BUTTON_Y = 50;
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int PADDING = 5;
    private static final int START_Y = BUTTON_Y + BUTTON_HEIGHT + PADDING;

    private final BadgePreviewScreen parent;
    private final int slot;
    private int scrollOffset = 0;
    private List<Badge> allBadges = List.of();

    public BadgeSelectionScreen(BadgePreviewScreen parent, Badge currentSelection, int slot) {
        super(class_2561.method_43471("screen.pplmini.badge_preview.select_badge"));
        this.parent = parent;
        this.slot = slot;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        allBadges = GibraltarConfigLoader.getBadges();
        if (allBadges.isEmpty()) {
            PplMini.LOGGER.warn("No badges found in gibraltar.json. Check if file exists and is valid.");
        }

        int startX = (this.field_22789 - BUTTON_WIDTH) / 2;
        int maxY = this.field_22790 - 50;

        // None option
        this.method_37063(class_4185.method_46430(
            class_2561.method_43471("screen.pplmini.badge_preview.none"),
            button -> select(null)
        ).method_46434(startX, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());

        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));

        // Badge buttons (scrollable): the badge's character in its colour, then its name
        int currentY = START_Y - scrollOffset;
        for (Badge badge : allBadges) {
            if (currentY + BUTTON_HEIGHT >= START_Y && currentY <= maxY) {
                class_5250 buttonText = BadgePreviewManager.createGradientText(badge.meta.character, List.of(badge.meta.color))
                    .method_10852(class_2561.method_43470(" " + badge.name));
                this.method_37063(GradientTextButtonWidget.createBuilder(buttonText, b -> select(badge))
                    .dimensions(startX, currentY, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .build());
            }
            currentY += BUTTON_HEIGHT + PADDING;
        }

        // Back button
        this.method_37063(class_4185.method_46430(
            class_2561.method_43471("screen.pplmini.badge_preview.back"),
            button -> this.field_22787.method_1507(parent)
        ).method_46434(startX, this.field_22790 - 30, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
    }

    private void select(Badge badge) {
        if (slot == 1) {
            parent.setSelectedBadge1(badge);
        } else {
            parent.setSelectedBadge2(badge);
        }
        this.field_22787.method_1507(parent);
    }

    private int maxScroll() {
        int visibleHeight = this.field_22790 - 50 - START_Y;
        return Math.max(0, allBadges.size() * (BUTTON_HEIGHT + PADDING) - visibleHeight);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        scrollOffset = (int) Math.max(0, Math.min(maxScroll(), scrollOffset - verticalAmount * 20));
        // Clears every widget, None and Back included, then rebuilds the layout at the new offset.
        this.method_41843();
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
