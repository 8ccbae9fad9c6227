// Stand-in for Minecraft's ResourcePackProfile (intermediary class_3288): one pack, a folder or a zip, with
// the description from its pack.mcmeta.
package net.minecraft;

import java.nio.file.Path;

public class class_3288 {
    private final String id;
    private final class_2561 description;
    final Path path;

    class_3288(String id, class_2561 description, Path path) {
        this.id = id;
        this.description = description;
        this.path = path;
    }

    public class_2561 method_14459() { return description; } // getDescription
    public String method_14463() { return id; } // getId
}
