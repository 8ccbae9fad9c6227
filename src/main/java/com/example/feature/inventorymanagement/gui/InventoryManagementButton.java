/*
 * Base for the small square buttons placed beside a handled screen. The constructor wraps the
 * subclass's press action so it is skipped while control is held, stores the parent screen,
 * reference slot, glyph and offsets, and attaches the tooltip. On each render the position is
 * recomputed from the parent's current left, top and background width, read through
 * HandledScreenAccessor. The button then draws a translucent box, the scaled and centred glyph,
 * and a white outline on hover.
 */
package com.example.feature.inventorymanagement.gui;

import com.example.mixin.client.HandledScreenAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_5244;
import net.minecraft.class_7919;

@Environment(EnvType.CLIENT)
public abstract class InventoryManagementButton extends class_4185 {
  public static final int WIDTH = 12;
  public static final int HEIGHT = 12;
  /**
   * The alpha byte is 0x80 of 0xFF, so the black box is roughly half transparent.
   */
  private static final int BACKGROUND_COLOR = 0x80000000;

  private final class_465<?> parent;
  private final class_1735 referenceSlot;
  private final String symbol;
  private final int offsetX;
  private final int offsetY;

  protected InventoryManagementButton(
      class_465<?> parent,
      class_1735 referenceSlot,
      int offsetX,
      int offsetY,
      String symbol,
      class_4185.class_4241 onPress,
      class_2561 tooltip) {
    // The 0,0 position is a placeholder that every render overwrites, and the message is empty
    // because the glyph is drawn by hand.
    super(
        0,
        0,
        WIDTH,
        HEIGHT,
        class_5244.field_39003,
        btn -> {
          // Presses are ignored while the control key is held
          if (!class_437.method_25441()) {
            onPress.onPress(btn);
          }
        },
        field_40754);
    this.parent = parent;
    this.referenceSlot = referenceSlot;
    this.symbol = symbol;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.method_47400(class_7919.method_47407(tooltip));
  }

  @Override
  public void method_48579(
      class_332 drawContext, int mouseX, int mouseY, float deltaTicks) {
    // The cast requires the parent screen to implement HandledScreenAccessor; otherwise it throws
    // ClassCastException on the first frame.
    HandledScreenAccessor accessor = (HandledScreenAccessor) parent;
    int guiLeft = accessor.pplmini$getX();
    int guiTop = accessor.pplmini$getY();
    int backgroundWidth = accessor.pplmini$getBackgroundWidth();

    // Position the button to the right of the screen background, aligned with the reference slot
    this.method_46421(guiLeft + backgroundWidth + offsetX);
    this.method_46419(guiTop + referenceSlot.field_7872 + offsetY);

    drawContext.method_25294(
        this.method_46426(),
        this.method_46427(),
        this.method_46426() + this.field_22758,
        this.method_46427() + this.field_22759,
        BACKGROUND_COLOR);

    // The push and the matching pop keep the translate and scale from leaking into later drawing.
    drawContext.method_51448().pushMatrix();
    float scale = 8.0F / 9.0F;

    int x = this.method_46426() + this.field_22758 / 2;
    int y = this.method_46427() + this.field_22759 / 2;
    drawContext.method_51448().translate((float) x, (float) y);
    drawContext.method_51448().scale(scale, scale);

    // The origin is now the button centre, so starting at minus half the text width centres the
    // glyph. A width of 9 gives -4.5, which the int cast truncates to -4.
    float textStartX = -parent.method_64506().method_1727(symbol) / 2.0F;
    float textStartY = -(float) parent.method_64506().field_2000 / 2.0F;
    // The hovered state brightens the glyph from light grey to white.
    int color = this.method_49606() ? 0xFFFFFFFF : 0xFFCCCCCC;
    drawContext.method_51433(
        parent.method_64506(), symbol, (int) textStartX, (int) textStartY, color, false);

    drawContext.method_51448().popMatrix();

    if (this.method_49606()) {
      drawContext.method_49601(
          this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, 0xFFFFFFFF);
    }
  }
}
