/*
 * Lets the player pick a paint and two badges, then starts a preview of that combination through
 * BadgePreviewManager. The three selections live in fields that survive rebuilds. The paint and
 * badge buttons open child selection screens with this screen as parent, and the setters rebuild
 * the widgets so the labels show the new choice. Apply passes the current selections, any of which
 * may be null, to startPreview and closes the screen, while Cancel closes it without starting
 * anything. Two extra buttons on the right call GibraltarUtils to open a URL and the config
 * folder.
 */
package com.example.feature.badgepreview;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7842;
import net.minecraft.class_7919;

@Environment(EnvType.CLIENT)
public class BadgePreviewScreen extends class_437 {
    private static final int PREVIEW_DURATION_SECONDS = 120; // 2 minutes
    
    private Paint selectedPaint = null;
    private Badge selectedBadge1 = null;
    private Badge selectedBadge2 = null;
    @SuppressWarnings("unused")
    private int scrollOffset = 0;
    @SuppressWarnings("unused")
    private static final int ITEMS_PER_PAGE = 6;
    
    public BadgePreviewScreen() {
        super(class_2561.method_43471("screen.pplmini.badge_preview.title"));
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Title
        this.method_37063(new class_7842(
            this.field_22789 / 2 - 100, 20, 200, 20,
            class_2561.method_43471("screen.pplmini.badge_preview.title"),
            this.field_22793
        ));
        
        // Rows stack from y 50: paint label at 50 and paint button at 75, badge 1 label at 105 and
        // button at 130, badge 2 label at 160 and button at 185, then Apply and Cancel at 225.
        int startY = 50;
        int bannerSpacing = 30; // Space from a button to the next label
        int buttonSpacing = 25; // Vertical spacing from a label to its button
        
        // Paint Banner
        int paintBannerY = startY;
        this.method_37063(new class_7842(
            20, paintBannerY, 200, 20,
            class_2561.method_43471("screen.pplmini.badge_preview.selected_paint").method_27692(class_124.field_1054),
            this.field_22793
        ));
        int paintButtonY = paintBannerY + buttonSpacing;
        // The paint button shows the selected paint's name in its gradient colours, unlike the
        // badge buttons, which show plain names.
        GradientTextButtonWidget paintButton = GradientTextButtonWidget.createBuilder(
            selectedPaint != null 
                ? BadgePreviewManager.createGradientText(selectedPaint.name, selectedPaint.meta.colors)
                : class_2561.method_43471("screen.pplmini.badge_preview.none"),
            button -> {
                // The child screen receives this instance so it can write the chosen paint back
                // and return here.
                this.field_22787.method_1507(new BadgePaintSelectionScreen(this, selectedPaint));
            }
        )
            .dimensions(20, paintButtonY, 150, 20)
            .build();
        this.method_37063(paintButton);
        
        // Badge 1 Banner
        int badge1BannerY = paintButtonY + bannerSpacing;
        this.method_37063(new class_7842(
            20, badge1BannerY, 200, 20,
            class_2561.method_43471("screen.pplmini.badge_preview.selected_badge1").method_27692(class_124.field_1054),
            this.field_22793
        ));
        int badge1ButtonY = badge1BannerY + buttonSpacing;
        class_4185 badge1Button = class_4185.method_46430(
            selectedBadge1 != null 
                ? class_2561.method_43470(selectedBadge1.name)
                : class_2561.method_43471("screen.pplmini.badge_preview.none"),
            button -> {
                // Both badge slots open the same screen type, told apart only by the slot argument
                // 1 or 2.
                this.field_22787.method_1507(new BadgeSelectionScreen(this, selectedBadge1, 1));
            }
        ).method_46434(20, badge1ButtonY, 150, 20).method_46431();
        this.method_37063(badge1Button);
        
        // Badge 2 Banner
        int badge2BannerY = badge1ButtonY + bannerSpacing;
        this.method_37063(new class_7842(
            20, badge2BannerY, 200, 20,
            class_2561.method_43471("screen.pplmini.badge_preview.selected_badge2").method_27692(class_124.field_1054),
            this.field_22793
        ));
        int badge2ButtonY = badge2BannerY + buttonSpacing;
        class_4185 badge2Button = class_4185.method_46430(
            selectedBadge2 != null 
                ? class_2561.method_43470(selectedBadge2.name)
                : class_2561.method_43471("screen.pplmini.badge_preview.none"),
            button -> {
                this.field_22787.method_1507(new BadgeSelectionScreen(this, selectedBadge2, 2));
            }
        ).method_46434(20, badge2ButtonY, 150, 20).method_46431();
        this.method_37063(badge2Button);
        
        // Apply button
        int applyY = badge2ButtonY + 40;
        class_4185 applyButton = class_4185.method_46430(
            class_2561.method_43471("screen.pplmini.badge_preview.apply"),
            button -> {
                // Null selections are passed through as they are, and the screen is then closed by
                // setting no current screen.
                BadgePreviewManager.startPreview(selectedPaint, selectedBadge1, selectedBadge2);
                this.field_22787.method_1507(null);
            }
        ).method_46434(20, applyY, 150, 20).method_46431();
        this.method_37063(applyButton);
        
        // Cancel button
        class_4185 cancelButton = class_4185.method_46430(
            class_2561.method_43471("screen.pplmini.badge_preview.cancel"),
            button -> this.field_22787.method_1507(null)
        ).method_46434(180, applyY, 150, 20).method_46431();
        this.method_37063(cancelButton);
        
        // Show remaining time if preview is active
        if (BadgePreviewManager.isPreviewActive()) {
            // The remaining time is read once during initialisation, so the label shows the value
            // from the last rebuild rather than a live countdown.
            String timeFormatted = BadgePreviewManager.getRemainingTimeFormatted();
            this.method_37063(new class_7842(
                20, this.field_22790 - 30, 300, 20,
                class_2561.method_43469("screen.pplmini.badge_preview.active_preview", timeFormatted).method_27692(class_124.field_1060),
                this.field_22793
            ));
        }
        
        // GIBRALTAR Part Buttons (right side)
        int gibraltarButtonsX = this.field_22789 - 170;
        // The right-hand column sits 170 from the right edge, which leaves 20 pixels beside the
        // 150-wide buttons. The second button starts one button height plus 5 lower, at y 75.
        int gibraltarStartY = 50;
        int buttonWidth = 150;
        int buttonHeight = 20;
        int gibraltarButtonSpacing = 5;
        
        // Download Button
        class_4185 downloadButton = class_4185.method_46430(
            class_2561.method_43471("pplmini.gibraltar.download_button"),
            button -> GibraltarUtils.openGibraltarUrl()
        ).method_46434(gibraltarButtonsX, gibraltarStartY, buttonWidth, buttonHeight)
            .method_46436(class_7919.method_47407(
                class_2561.method_43471("pplmini.gibraltar.download_button.tooltip")))
            .method_46431();
        this.method_37063(downloadButton);
        
        // Install Button
        class_4185 installButton = class_4185.method_46430(
            class_2561.method_43471("pplmini.gibraltar.install_button"),
            button -> GibraltarUtils.openConfigFolder()
        ).method_46434(gibraltarButtonsX, gibraltarStartY + buttonHeight + gibraltarButtonSpacing, buttonWidth, buttonHeight)
            .method_46436(class_7919.method_47407(
                class_2561.method_43471("pplmini.gibraltar.install_button.tooltip")))
            .method_46431();
        this.method_37063(installButton);
    }
    
    public void setSelectedPaint(Paint paint) {
        // Each setter stores the choice and re-runs initialisation so the button labels reflect
        // it.
        this.selectedPaint = paint;
        this.method_25426();
    }
    
    public void setSelectedBadge1(Badge badge) {
        this.selectedBadge1 = badge;
        this.method_25426();
    }
    
    public void setSelectedBadge2(Badge badge) {
        this.selectedBadge2 = badge;
        this.method_25426();
    }
    
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Fills the full screen with a backdrop before the superclass draws the widgets over it.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
