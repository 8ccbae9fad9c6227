// Stand-in for Minecraft's TextIconButtonWidget (intermediary class_8662): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_8662 extends class_4185 {
    protected class_8662(int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(0, 0, width, height, message, onPress, field_40754);
    }

    /**
     * hideText is ignored here.
     */
    public static class_8662.class_8663 method_52723(class_2561 message, class_4185.class_4241 onPress, boolean hideText) { // builder
        return new class_8663(message, onPress);
    }

    public static class class_8663 { // Builder
        private final class_2561 message;
        private final class_4185.class_4241 onPress;
        private int width = 150, height = 20;

        class_8663(class_2561 message, class_4185.class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_8662.class_8663 method_52726(int width, int height) { this.width = width; this.height = height; return this; } // dimension
        /**
         * Texture and its size are ignored here; the game draws that sprite as the icon.
         */
        public class_8662.class_8663 method_52727(class_2960 texture, int width, int height) { return this; } // texture
        public class_8662 method_52724() { return new class_8662(width, height, message, onPress); } // build
    }
}
