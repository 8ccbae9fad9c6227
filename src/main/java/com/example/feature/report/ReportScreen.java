/*
 * A screen that collects a player name, one WorldType and a free-text description. Its copy button
 * builds Markdown-style report text, including a teleport command for the current position of
 * field_1724, and puts it on the system clipboard through GLFW. method_25426 lays the widgets out
 * top to bottom starting at y 30, and method_25394 repeats the same y steps to draw a label 12
 * pixels above each field, so the two methods must change together. The cancel button, Escape and
 * a finished copy all close the screen through method_25419, which shows the parent screen.
 */
package com.example.feature.report;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_5676;
import net.minecraft.class_7842;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ReportScreen extends class_437 {
    /**
     * Both buttons start from the same left edge as the fields, and 145 + 10 + 145 = 300, so the
     * pair spans exactly one field width.
     */
    private static final int FIELD_WIDTH = 300;
    private static final int FIELD_HEIGHT = 20;
    private static final int DESCRIPTION_FIELD_HEIGHT = 20;
    private static final int PADDING = 10;
    private static final int BUTTON_WIDTH = 145;
    private static final int BUTTON_HEIGHT = 20;

    private final class_437 parent;
    private final class_310 client;
    
    private class_342 playerNameField;
    private class_5676<WorldType> worldTypeButton;
    private class_342 descriptionField;
    
    /**
     * copyReportToClipboard reads this value rather than the text widget. The report therefore
     * always uses the name captured in the constructor, or "Unknown" if field_1724 was null at
     * that point.
     */
    private String playerName;
    /**
     * The class_5676 callback keeps this updated, and method_25426 reads it as the initial value,
     * so the choice survives a re-init.
     */
    private WorldType selectedWorld = WorldType.ART_WORLD;
    
    public ReportScreen(@Nullable class_437 parent) {
        super(class_2561.method_43471("screen.pplmini.report.title"));
        this.parent = parent;
        this.client = class_310.method_1551();

        if (client.field_1724 != null) {
            this.playerName = client.field_1724.method_5477().getString();
        } else {
            this.playerName = "Unknown";
        }
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // The y positions come out as title 30, name field 60, world button 90, description 120,
        // and buttons 170 after the extra 20-pixel gap.
        int centerX = this.field_22789 / 2;
        int startY = 30;
        int currentY = startY;

        method_37063(new class_7842(
            centerX - 100,
            currentY,
            200,
            20,
            this.field_22785,
            this.field_22793
        ));
        currentY += 30;

        playerNameField = new class_342(
            this.field_22793,
            centerX - FIELD_WIDTH / 2,
            currentY,
            FIELD_WIDTH,
            FIELD_HEIGHT,
            class_2561.method_43471("screen.pplmini.report.player_name")
        );
        playerNameField.method_1852(playerName);
        playerNameField.method_1888(false);
        playerNameField.method_1880(100);
        method_37063(playerNameField);
        currentY += FIELD_HEIGHT + PADDING;

        worldTypeButton = class_5676.method_32606(
            (WorldType wt) -> class_2561.method_43470(wt.getDisplayName())
        )
        .method_32624(WorldType.values())
        .method_32619(selectedWorld)
        .method_32617(
            centerX - FIELD_WIDTH / 2,
            currentY,
            FIELD_WIDTH,
            FIELD_HEIGHT,
            class_2561.method_43471("screen.pplmini.report.world_type"),
            (btn, value) -> selectedWorld = value
        );
        method_37063(worldTypeButton);
        currentY += FIELD_HEIGHT + PADDING;

        descriptionField = new class_342(
            this.field_22793,
            centerX - FIELD_WIDTH / 2,
            currentY,
            FIELD_WIDTH,
            FIELD_HEIGHT,
            class_2561.method_43471("screen.pplmini.report.description")
        );
        descriptionField.method_1880(1000);
        descriptionField.method_47404(class_2561.method_43471("screen.pplmini.report.description.placeholder"));
        method_37063(descriptionField);
        currentY += DESCRIPTION_FIELD_HEIGHT + PADDING;

        currentY += 20;

        int buttonY = currentY;
        int buttonSpacing = 10;
        int buttonsStartX = centerX - FIELD_WIDTH / 2;

        method_37063(class_4185.method_46430(
            class_2561.method_43471("screen.pplmini.report.cancel"),
            button -> method_25419()
        )
        .method_46434(
            buttonsStartX,
            buttonY,
            BUTTON_WIDTH,
            BUTTON_HEIGHT
        )
        .method_46431());

        method_37063(class_4185.method_46430(
            class_2561.method_43471("screen.pplmini.report.copy"),
            button -> copyReportToClipboard()
        )
        .method_46434(
            buttonsStartX + BUTTON_WIDTH + buttonSpacing,
            buttonY,
            BUTTON_WIDTH,
            BUTTON_HEIGHT
        )
        .method_46431());

        this.method_48265(descriptionField);
    }
    
    /**
     * Renders a gradient background without the blur effect
     */
    private void renderBackgroundWithoutBlur(@NotNull class_332 context) {
        // Fills the whole screen with two colors that differ only in their top (alpha) byte, C0
        // and D0.
        context.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);
    }
    
    @Override
    public void method_25394(@NotNull class_332 context, int mouseX, int mouseY, float delta) {
        // The background is drawn before super so that the widgets paint over it.
        renderBackgroundWithoutBlur(context);

        super.method_25394(context, mouseX, mouseY, delta);

        int centerX = this.field_22789 / 2;
        int startY = 30;
        // Starts at 60, the name field's y, so the three labels land at 48, 78 and 108, each 12
        // pixels above its widget.
        int currentY = startY + 30;

        context.method_51439(field_22793, class_2561.method_43471("screen.pplmini.report.player_name"), 
            centerX - FIELD_WIDTH / 2, currentY - 12, 0xFFFFFF, false);
        
        currentY += FIELD_HEIGHT + PADDING;
        context.method_51439(field_22793, class_2561.method_43471("screen.pplmini.report.world_type"), 
            centerX - FIELD_WIDTH / 2, currentY - 12, 0xFFFFFF, false);

        currentY += FIELD_HEIGHT + PADDING;
        context.method_51439(field_22793, class_2561.method_43471("screen.pplmini.report.description"),
            centerX - FIELD_WIDTH / 2, currentY - 12, 0xFFFFFF, false);
    }
    
    @Override
    public void method_25419() {
        if (this.client != null) {
            // A null parent is passed through unchanged.
            this.client.method_1507(parent);
        }
    }
    
    @NotNull
    private String generateTeleportCommand() {
        // Without field_1724, a fixed overworld command at 0 64 0 is returned so the report still
        // gets a teleport line.
        if (client.field_1724 == null) {
            return "/execute in minecraft:overworld run tp @s 0 64 0 0 0";
        }

        double x = client.field_1724.method_23317();
        double y = client.field_1724.method_23318();
        double z = client.field_1724.method_23321();
        float yaw = client.field_1724.method_36454();
        float pitch = client.field_1724.method_36455();

        String dimension = determineDimension();

        // Locale.ROOT keeps a dot as the decimal separator. For example, x 12.3, y 64, z -7.5, yaw
        // 90 and pitch -15.5 in the nether give "/execute in minecraft:the_nether run tp @s 12.30
        // 64.00 -7.50 90.00 -15.50".
        return String.format(
            Locale.ROOT,
            "/execute in %s run tp @s %.2f %.2f %.2f %.2f %.2f",
            dimension, x, y, z, yaw, pitch
        );
    }
    
    @NotNull
    private String determineDimension() {
        if (client.field_1724 == null) {
            return "minecraft:overworld";
        }

        // Only the nether and end ids are returned as they are; every other dimension id becomes
        // minecraft:overworld.
        class_5321<class_1937> currentDimension = client.field_1724.method_37908().method_27983();
        class_2960 dimensionId = currentDimension.method_29177();

        String dimensionName = dimensionId.toString();
        if (dimensionName.equals("minecraft:the_nether")) {
            return "minecraft:the_nether";
        } else if (dimensionName.equals("minecraft:the_end")) {
            return "minecraft:the_end";
        }

        return "minecraft:overworld";
    }
    
    private void copyReportToClipboard() {
        String description = descriptionField.method_1882().trim();
        String teleportCommand = generateTeleportCommand();

        StringBuilder reportText = new StringBuilder();
        reportText.append("**1.** `").append(playerName).append("`\n");
        reportText.append("**2.** `").append(selectedWorld.getDisplayName()).append("`\n");
        reportText.append("```").append(teleportCommand).append("```\n");
        reportText.append("**3.** `").append(description.isEmpty() ? "" : description).append("`");

        long window = client.method_22683().method_4490();
        // The text goes to GLFW using the window handle from method_22683().method_4490().
        GLFW.glfwSetClipboardString(window, reportText.toString());

        // The translated copied message, styled with class_124.field_1060, is sent only when
        // field_1724 exists, but the screen closes either way.
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                class_2561.method_43471("screen.pplmini.report.copied")
                    .method_27692(class_124.field_1060),
                false
            );
        }

        method_25419();
    }
    
    /**
     * Each constant pairs the display name shown on the button and written into the report with a
     * dimension id. Only END carries minecraft:the_end; all the others use minecraft:overworld.
     */
    @Environment(EnvType.CLIENT)
    public enum WorldType {
        ART_WORLD("Мир Артов", "minecraft:overworld"),
        MP1("МП1", "minecraft:overworld"),
        MP2("МП2", "minecraft:overworld"),
        MR("МР", "minecraft:overworld"),
        MF("МФ", "minecraft:overworld"),
        TRADE_ZONE("Торговая зона", "minecraft:overworld"),
        END("Энд", "minecraft:the_end");
        
        private final String displayName;
        private final String dimensionId;
        
        WorldType(String displayName, String dimensionId) {
            this.displayName = displayName;
            this.dimensionId = dimensionId;
        }
        
        public String getDisplayName() {
            return displayName;
        }
        
        public String getDimensionId() {
            return dimensionId;
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Widgets see the key first, so Escape closes the screen only when super has not already
        // handled it.
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }

        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }

        return false;
    }
}
