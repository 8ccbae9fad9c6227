// Stand-in for Minecraft's CyclingButtonWidget (intermediary class_5676): a plain stand-in; a click moves to the
// next value and tells the callback.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public class class_5676<T> extends class_339 {
    private final class_2561 optionText;
    private final List<T> values;
    private final Function<T, class_2561> valueToText;
    private final class_5676.class_5678<T> callback;
    private T value;

    private class_5676(int x, int y, int width, int height, class_2561 optionText, List<T> values, T value,
                       Function<T, class_2561> valueToText, class_5676.class_5678<T> callback) {
        super(x, y, width, height, class_2561.method_43473());
        this.optionText = optionText;
        this.values = values;
        this.valueToText = valueToText;
        this.callback = callback;
        setValue(value);
    }

    private void setValue(T value) {
        this.value = value;
        // The label joins with a literal colon; Minecraft composes it through its generic
        // option-value translation.
        method_25355(optionText.method_27661().method_27693(": ").method_10852(valueToText.apply(value)));
    }

    public T method_32603() { return value; } // getValue

    @Override
    public void method_25348(double mouseX, double mouseY) { // onClick
        // Clicks always step forward and wrap, e.g. index 2 of 3 goes to 0; Minecraft's button
        // steps back when Shift is held.
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        callback.onValueChange(this, value);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) { } // renderWidget

    public static <T> class_5676.class_5677<T> method_32606(Function<T, class_2561> valueToText) { return new class_5677<>(valueToText); } // builder

    public static class class_5677<T> { // Builder
        private final Function<T, class_2561> valueToText;
        private List<T> values = List.of();
        private T initial;

        class_5677(Function<T, class_2561> valueToText) {
            this.valueToText = valueToText;
        }

        @SafeVarargs
        public final class_5676.class_5677<T> method_32624(T... values) { this.values = List.of(values); return this; } // values
        public class_5676.class_5677<T> method_32619(T value) { this.initial = value; return this; } // initially

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5676.class_5678<T> callback) { // build
            return new class_5676<>(x, y, width, height, optionText, values, initial != null ? initial : values.get(0), valueToText, callback);
        }
    }

    public interface class_5678<T> { // UpdateCallback
        void onValueChange(class_5676<T> button, T value);
    }
}
