package com.example.feature.badgepreview;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * A button whose label keeps the colours of its own text, so a name built by
 * BadgePreviewManager.createGradientText shows its gradient character by character.
 */
@Environment(EnvType.CLIENT)
public class GradientTextButtonWidget extends class_4185 {
    private static final class_2960 TEXTURE = class_2960.method_60656("widget/button");
    private static final class_2960 TEXTURE_HIGHLIGHTED = class_2960.method_60656("widget/button_highlighted");
    private static final class_2960 TEXTURE_DISABLED = class_2960.method_60656("widget/button_disabled");

    protected GradientTextButtonWidget(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, field_40754);
    }

    public static Builder createBuilder(class_2561 message, class_4185.class_4241 onPress) {
        return new Builder(message, onPress);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_2960 texture = !this.field_22763 ? TEXTURE_DISABLED
                : (this.method_49606() || this.method_25370()) ? TEXTURE_HIGHLIGHTED : TEXTURE;
        context.method_52706(class_10799.field_56883, texture, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759);

        // The colour passed here only shows on characters without a colour of their own.
        class_327 textRenderer = class_310.method_1551().field_1772;
        int textX = this.method_46426() + (this.field_22758 - textRenderer.method_27525(this.method_25369())) / 2;
        int textY = this.method_46427() + (this.field_22759 - 8) / 2;
        context.method_27535(textRenderer, this.method_25369(), textX, textY, this.field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @Environment(EnvType.CLIENT)
    public static class Builder {
        private final class_2561 message;
        private final class_4185.class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(class_2561 message, class_4185.class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder dimensions(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public GradientTextButtonWidget build() {
            return new GradientTextButtonWidget(x, y, width, height, message, onPress);
        }
    }
}
