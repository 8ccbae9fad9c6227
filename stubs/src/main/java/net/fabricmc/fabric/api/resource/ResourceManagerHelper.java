// Stand-in for Fabric API's ResourceManagerHelper: the reload listeners mods add for one resource
// type; the game's resource reload runs getReloadListeners() after its own.
package net.fabricmc.fabric.api.resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3264;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new HashMap<>();

    private final List<IdentifiableResourceReloadListener> listeners = new CopyOnWriteArrayList<>();

    private ResourceManagerHelper() {}

    public static synchronized ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    /**
     * Adds every listener here, even a repeat; Fabric API ignores, with a warning, a listener
     * whose id is already registered.
     */
    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        listeners.add(listener);
    }

    public List<IdentifiableResourceReloadListener> getReloadListeners() {
        return listeners;
    }
}
