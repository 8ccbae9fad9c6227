// Stand-in for Minecraft's TranslatableTextContent (intermediary class_2588): a plain stand-in that resolves
// its key from every assets/*/lang/en_us.json on the class path.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

public class class_2588 implements class_7417 {
    /**
     * Also accepts %d, which the game's translatable text rejects as an unsupported format.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Map<String, String> language;

    private final String key;
    private final String fallback;
    private final Object[] args;

    public class_2588(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String method_11022() { return key; } // getKey

    public Object[] method_11023() { return args; } // getArgs

    @Override
    public String asString() {
        String pattern = language().get(key);
        if (pattern == null) return fallback != null ? fallback : key;
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument becomes an empty string here; the game shows the raw pattern
                // instead.
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Every en_us.json under assets/ of each class path entry, read once. */
    static synchronized Map<String, String> language() {
        // Read once and never reloaded, unlike the game's language; a later class path entry
        // overwrites an earlier entry's keys, and an entry that fails to read is skipped.
        if (language != null) return language;
        Map<String, String> map = new HashMap<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path path = Path.of(entry);
            try {
                if (Files.isDirectory(path.resolve("assets"))) {
                    try (Stream<Path> files = Files.walk(path.resolve("assets"), 3)) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            if (file.endsWith(Path.of("lang", "en_us.json"))) read(map, Files.newInputStream(file));
                        }
                    }
                } else if (entry.endsWith(".jar") && Files.isRegularFile(path)) {
                    try (ZipFile zip = new ZipFile(path.toFile())) {
                        var entries = zip.entries();
                        while (entries.hasMoreElements()) {
                            var e = entries.nextElement();
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(map, zip.getInputStream(e));
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return language = map;
    }

    private static void read(Map<String, String> map, java.io.InputStream in) throws java.io.IOException {
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
