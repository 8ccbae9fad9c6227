// Stand-in for Minecraft's Registries (intermediary class_7923): a plain stand-in. Here the registries make an
// entry the first time its id is asked for, so any id the host names exists.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class class_7923 {
    public static final class_2378<class_3414> field_41172 = new OnDemand<>(class_3414::new); // SOUND_EVENT
    /**
     * The game's item registry is defaulted and gives air for an unknown id; this one makes an
     * item for any id.
     */
    public static final class_7922<class_1792> field_41178 = new OnDemand<>(class_7923::item); // ITEM

    /** Buckets that hold a mob are entity buckets; every other id a plain item. */
    private static class_1792 item(class_2960 id) {
        String path = id.method_12832();
        if (path.endsWith("_bucket") && !path.matches("(water|lava|milk|powder_snow)_bucket|bucket")) {
            return new class_1785(id, new class_1299<>(class_2960.method_60655(id.method_12836(), path.substring(0, path.length() - 7))));
        }
        return new class_1792(id);
    }

    private static final class OnDemand<T> implements class_7922<T> {
        private final Map<class_2960, T> byId = new HashMap<>();
        private final Map<T, class_2960> ids = new HashMap<>();
        private final Function<class_2960, T> factory;

        OnDemand(Function<class_2960, T> factory) {
            this.factory = factory;
        }

        public synchronized class_2960 method_10221(T value) { return ids.get(value); }

        public synchronized T method_63535(class_2960 id) {
            if (id == null) return null;
            return byId.computeIfAbsent(id, key -> {
                T value = factory.apply(key);
                ids.put(value, key);
                return value;
            });
        }
    }
}
