// Stand-in for MidnightLib's MidnightConfig: a mod's config class extends it and marks its static
// fields with @Entry; init loads them from <configDir>/<modid>.json (written with the current
// values when missing), write saves them, getScreen opens a screen that edits them.
package eu.midnightdust.lib.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;

public class MidnightConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    static final Map<String, Class<? extends MidnightConfig>> CLASSES = new ConcurrentHashMap<>();
    static final Map<String, MidnightConfig> INSTANCES = new ConcurrentHashMap<>();

    /** An editable setting; min and max bound numbers, isSlider asks for a slider. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Entry {
        String category() default "default";

        boolean isSlider() default false;

        double min() default Double.NEGATIVE_INFINITY;

        double max() default Double.POSITIVE_INFINITY;
    }

    /** A text line on the screen, not saved. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Comment {
        String category() default "default";

        boolean centered() default false;
    }

    /** The entry is editable only while the boolean field requiredOption is true; otherwise it is
     *  shown locked (visibleButLocked) or hidden. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Condition {
        String requiredOption();

        boolean visibleButLocked() default false;
    }

    /** Several conditions, all of which must hold. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Conditions {
        Condition[] value();
    }

    public static void init(String modid, Class<? extends MidnightConfig> config) {
        CLASSES.put(modid, config);
        INSTANCES.computeIfAbsent(modid, id -> {
            try {
                return config.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create config " + config.getName(), e);
            }
        });
        Path path = path(modid);
        if (!Files.exists(path)) {
            write(modid);
            return;
        }
        // A file that fails to read or parse throws here; MidnightLib instead writes it anew with
        // the current values.
        try {
            JsonObject json = JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Field field : entries(config)) {
                JsonElement value = json.get(field.getName());
                if (value != null) {
                    field.set(null, GSON.fromJson(value, field.getGenericType()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void write(String modid) {
        JsonObject json = new JsonObject();
        try {
            for (Field field : entries(CLASSES.get(modid))) {
                json.add(field.getName(), GSON.toJsonTree(field.get(null), field.getGenericType()));
            }
            Path path = path(modid);
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(json), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves the config of the mod this instance's class was registered for. */
    public void writeChanges() {
        CLASSES.forEach((modid, config) -> {
            if (config == getClass()) {
                write(modid);
            }
        });
    }

    public static class_437 getScreen(class_437 parent, String modid) {
        return new MidnightConfigScreen(parent, modid, null);
    }

    static Path path(String modid) {
        return FabricLoader.getInstance().getConfigDir().resolve(modid + ".json");
    }

    /** The static @Entry fields, in declaration order. */
    static List<Field> entries(Class<?> config) {
        List<Field> fields = new ArrayList<>();
        for (Field field : config.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.isAnnotationPresent(Entry.class)) {
                fields.add(field);
            }
        }
        return fields;
    }
}
