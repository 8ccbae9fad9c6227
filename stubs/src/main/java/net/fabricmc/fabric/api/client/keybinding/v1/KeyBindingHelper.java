// Stand-in for Fabric API's KeyBindingHelper: mods' key bindings, which the game options add to
// their key list when they load (class_315.loadKeys).
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> MOD_KEY_BINDINGS = new ArrayList<>();

    private KeyBindingHelper() {}

    /** Each binding can be registered once. */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        if (MOD_KEY_BINDINGS.contains(keyBinding)) {
            throw new IllegalArgumentException("Attempted to register a key binding twice: " + keyBinding.method_1431());
        }
        MOD_KEY_BINDINGS.add(keyBinding);
        return keyBinding;
    }

    public static List<class_304> getModKeyBindings() {
        return Collections.unmodifiableList(MOD_KEY_BINDINGS);
    }
}
