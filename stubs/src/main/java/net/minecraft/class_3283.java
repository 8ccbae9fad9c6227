// Stand-in for Minecraft's ResourcePackManager (intermediary class_3283): the packs found in the run folder's
// resourcepacks/ (folders and zips, ids "file/<name>"), which of them are enabled, and the reload over them.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;

import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public class class_3283 {
    private final Path directory;
    private final Map<String, class_3288> profiles = new LinkedHashMap<>();
    private final Set<String> enabled = new LinkedHashSet<>(List.of("vanilla"));

    public class_3283(Path directory) {
        this.directory = directory;
    }

    public Collection<class_3288> method_14441() { return profiles.values(); } // getProfiles
    public Collection<String> method_29210() { return enabled; } // getEnabledIds
    public boolean method_49427(String id) { return profiles.containsKey(id) && enabled.add(id); } // enable
    public boolean method_49428(String id) { return enabled.remove(id); } // disable

    /**
     * Rebuilds the profiles but leaves the enabled set as is, so an id whose pack vanished stays
     * enabled; the game drops such ids on a rescan.
     */
    public void method_14445() { // scanPacks
        profiles.clear();
        profiles.put("vanilla", new class_3288("vanilla", class_2561.method_43470("The default look of Minecraft"), null));
        if (!Files.isDirectory(directory)) return;
        try (Stream<Path> files = Files.list(directory)) {
            for (Path path : files.sorted().toList()) {
                try {
                    Path root = root(path);
                    if (root == null || !Files.exists(root.resolve("pack.mcmeta"))) continue;
                    JsonObject meta = JsonParser.parseReader(new InputStreamReader(Files.newInputStream(root.resolve("pack.mcmeta")), StandardCharsets.UTF_8)).getAsJsonObject();
                    String description = meta.getAsJsonObject("pack").get("description").getAsString();
                    String id = "file/" + path.getFileName();
                    profiles.put(id, new class_3288(id, class_2561.method_43470(description), path));
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    private static Path root(Path pack) throws Exception {
        if (Files.isDirectory(pack)) return pack;
        if (!pack.toString().endsWith(".zip")) return null;
        FileSystem fs;
        try {
            fs = FileSystems.newFileSystem(URI.create("jar:" + pack.toUri()), Map.of());
        } catch (java.nio.file.FileSystemAlreadyExistsException e) {
            fs = FileSystems.getFileSystem(URI.create("jar:" + pack.toUri()));
        }
        return fs.getPath("/");
    }

    /** Runs every registered reload listener over the enabled packs and completes when all have. */
    CompletableFuture<Void> reload() {
        List<Path> roots = new ArrayList<>();
        for (String id : enabled) {
            class_3288 profile = profiles.get(id);
            try {
                if (profile != null && profile.path != null) roots.add(root(profile.path));
            } catch (Exception ignored) {
            }
        }
        class_3300 manager = (startingPath, filter) -> {
            Map<class_2960, class_3298> found = new LinkedHashMap<>();
            for (Path root : roots) {
                Path assets = root.resolve("assets");
                if (!Files.isDirectory(assets)) continue;
                try (Stream<Path> namespaces = Files.list(assets)) {
                    for (Path ns : namespaces.toList()) {
                        Path start = ns.resolve(startingPath);
                        if (!Files.isDirectory(start)) continue;
                        try (Stream<Path> walk = Files.walk(start)) {
                            for (Path file : walk.filter(Files::isRegularFile).toList()) {
                                String path = ns.relativize(file).toString().replace('\\', '/');
                                class_2960 id = class_2960.method_12829(ns.getFileName().toString().replace("/", "") + ":" + path);
                                if (id != null && filter.test(id)) found.put(id, new class_3298(() -> Files.newInputStream(file)));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            return found;
        };
        // The synchronizer completes at once and both executors run on the calling thread, so
        // every listener finishes inside this call; the game prepares on worker threads.
        class_3302.class_4045 synchronizer = new class_3302.class_4045() {
            public <T> CompletableFuture<T> method_18352(T prepared) { return CompletableFuture.completedFuture(prepared); }
        };
        List<CompletableFuture<Void>> all = new ArrayList<>();
        for (IdentifiableResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14188).getReloadListeners()) {
            all.add(listener.method_25931(synchronizer, manager, Runnable::run, Runnable::run));
        }
        return CompletableFuture.allOf(all.toArray(CompletableFuture[]::new));
    }
}
