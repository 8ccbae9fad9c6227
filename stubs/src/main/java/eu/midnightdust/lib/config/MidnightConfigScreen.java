// Stand-in for MidnightLib's config screen: one category of a MidnightConfig at a time, with a
// button per category; a cycling button per boolean or enum entry, a text field per number, string
// or list entry (lists comma-separated), a label per comment. Edits apply to the fields at once;
// Done calls the config instance's writeChanges(), Cancel (and Esc) reload the file.
package eu.midnightdust.lib.config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;
import net.minecraft.class_7842;

class MidnightConfigScreen extends class_437 {
    private static final int WIDTH = 300;
    private static final int ROW = 24;

    private final class_437 parent;
    private final String modid;
    private final Class<? extends MidnightConfig> config;
    private final String category;

    MidnightConfigScreen(class_437 parent, String modid, String category) {
        super(class_2561.method_43471(modid + ".midnightconfig.title"));
        this.parent = parent;
        this.modid = modid;
        this.config = MidnightConfig.CLASSES.get(modid);
        this.category = category != null ? category : categories().iterator().next();
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - WIDTH / 2;
        int y = 10;
        method_37063(new class_7842(x, y, WIDTH, 20, field_22785, field_22793));
        y += ROW;
        int tabX = x;
        for (String tab : categories()) {
            method_37063(class_4185.method_46430(class_2561.method_43471(modid + ".midnightconfig.category." + tab),
                button -> field_22787.method_1507(new MidnightConfigScreen(parent, modid, tab))).method_46434(tabX, y, 70, 20).method_46431());
            tabX += 75;
        }
        y += ROW + 6;
        for (Field field : config.getDeclaredFields()) {
            MidnightConfig.Entry entry = field.getAnnotation(MidnightConfig.Entry.class);
            MidnightConfig.Comment comment = field.getAnnotation(MidnightConfig.Comment.class);
            String fieldCategory = entry != null ? entry.category() : comment != null ? comment.category() : null;
            Boolean editable = editable(field);
            if (!category.equals(fieldCategory) || editable == null) {
                continue;
            }
            class_2561 label = class_2561.method_43471(modid + ".midnightconfig." + field.getName());
            class_339 widget = comment != null ? new class_7842(x, y, WIDTH, 20, label, field_22793) : entryWidget(field, entry, label, x, y);
            widget.field_22763 &= editable;
            method_37063(widget);
            y += ROW;
        }
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> method_25419())
            .method_46434(x, y + 6, WIDTH / 2 - 5, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
            MidnightConfig.INSTANCES.get(modid).writeChanges();
            field_22787.method_1507(parent);
        }).method_46434(x + WIDTH / 2 + 5, y + 6, WIDTH / 2 - 5, 20).method_46431());
    }

    /** Leaves without saving: the fields go back to what the file holds. */
    @Override
    public void method_25419() {
        MidnightConfig.init(modid, config);
        field_22787.method_1507(parent);
    }

    private class_339 entryWidget(Field field, MidnightConfig.Entry entry, class_2561 label, int x, int y) {
        Class<?> type = field.getType();
        if (type == boolean.class || type.isEnum()) {
            Object[] values = type == boolean.class ? new Object[] {true, false} : type.getEnumConstants();
            return class_5676.method_32606((Object value) -> class_2561.method_43470(value instanceof Enum<?> e ? e.name() : String.valueOf(value)))
                .method_32624(values)
                .method_32619(get(field))
                .method_32617(x, y, WIDTH, 20, label, (button, value) -> {
                    set(field, value);
                    if (isRequired(field)) {
                        field_22787.method_1507(new MidnightConfigScreen(parent, modid, category));
                    }
                });
        }
        // Numbers always get a text field, isSlider included; MidnightLib gives slider entries a
        // slider.
        class_342 text = new class_342(field_22793, x, y, WIDTH, 20, label);
        text.method_1880(Integer.MAX_VALUE);
        Object value = get(field);
        text.method_1852(value instanceof List<?> list ? String.join(", ", list.stream().map(String::valueOf).toList()) : String.valueOf(value));
        text.method_1863(input -> {
            Object parsed = parse(type, entry, input);
            if (parsed != null) {
                set(field, parsed);
            }
        });
        return text;
    }

    /** The typed text as the field's type, numbers held to min..max; null when it does not read. */
    private static Object parse(Class<?> type, MidnightConfig.Entry entry, String input) {
        try {
            if (type == String.class) {
                return input;
            }
            if (type == List.class) {
                return new ArrayList<>(Arrays.stream(input.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList());
            }
            double number = Math.max(entry.min(), Math.min(entry.max(), Double.parseDouble(input.trim())));
            if (type == int.class) {
                return (int) number;
            }
            return type == float.class ? (Object) (float) number : (Object) number;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Editable: true; shown locked: false; hidden: null. */
    private Boolean editable(Field field) {
        List<MidnightConfig.Condition> conditions = new ArrayList<>();
        if (field.getAnnotation(MidnightConfig.Condition.class) != null) {
            conditions.add(field.getAnnotation(MidnightConfig.Condition.class));
        }
        if (field.getAnnotation(MidnightConfig.Conditions.class) != null) {
            conditions.addAll(List.of(field.getAnnotation(MidnightConfig.Conditions.class).value()));
        }
        boolean editable = true;
        for (MidnightConfig.Condition condition : conditions) {
            try {
                if (!Boolean.TRUE.equals(config.getField(condition.requiredOption()).get(null))) {
                    if (!condition.visibleButLocked()) {
                        return null;
                    }
                    editable = false;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No option " + condition.requiredOption(), e);
            }
        }
        return editable;
    }

    /** Whether another entry's condition reads this field, so a change redraws the screen. */
    private boolean isRequired(Field field) {
        for (Field other : config.getDeclaredFields()) {
            MidnightConfig.Conditions many = other.getAnnotation(MidnightConfig.Conditions.class);
            MidnightConfig.Condition one = other.getAnnotation(MidnightConfig.Condition.class);
            List<MidnightConfig.Condition> all = new ArrayList<>(many != null ? List.of(many.value()) : List.of());
            if (one != null) {
                all.add(one);
            }
            if (all.stream().anyMatch(c -> c.requiredOption().equals(field.getName()))) {
                return true;
            }
        }
        return false;
    }

    private Set<String> categories() {
        Set<String> categories = new LinkedHashSet<>();
        for (Field field : config.getDeclaredFields()) {
            MidnightConfig.Entry entry = field.getAnnotation(MidnightConfig.Entry.class);
            MidnightConfig.Comment comment = field.getAnnotation(MidnightConfig.Comment.class);
            if (entry != null || comment != null) {
                categories.add(entry != null ? entry.category() : comment.category());
            }
        }
        return categories;
    }

    private static Object get(Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object value) {
        try {
            field.set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
