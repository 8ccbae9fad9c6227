// Stand-in for Minecraft's ButtonWidget (intermediary class_4185): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
    public static final class_4185.class_7841 field_40754 = textSupplier -> textSupplier.get(); // DEFAULT_NARRATION_SUPPLIER
    protected final class_4185.class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress, class_4185.class_7841 narration) {
        super(x, y, width, height, message);
        // The narration supplier is dropped here, where the game keeps it to build the button's
        // narrated text.
        this.onPress = onPress;
    }

    public void method_25306() { onPress.onPress(this); } // onPress

    @Override
    public void method_25348(double mouseX, double mouseY) { method_25306(); } // onClick

    /**
     * Draws nothing, where the game draws the button's background and label.
     */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) { } // renderWidget

    public static class_4185.class_7840 method_46430(class_2561 message, class_4185.class_4241 onPress) { return new class_7840(message, onPress); } // builder

    public interface class_4241 { // PressAction
        void onPress(class_4185 button);
    }

    public interface class_7841 { // NarrationSupplier
        class_5250 createNarrationMessage(Supplier<class_5250> textSupplier);
    }

    public static class class_7840 { // Builder
        private final class_2561 message;
        private final class_4185.class_4241 onPress;
        private int x, y, width = 150, height = 20;
        private class_7919 tooltip;

        public class_7840(class_2561 message, class_4185.class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_4185.class_7840 method_46434(int x, int y, int width, int height) { // dimensions
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185.class_7840 method_46436(class_7919 tooltip) { this.tooltip = tooltip; return this; } // tooltip

        public class_4185 method_46431() { // build
            class_4185 button = new class_4185(x, y, width, height, message, onPress, field_40754);
            button.method_47400(tooltip);
            return button;
        }
    }
}
