/*
 * Registers seven client key bindings in one general category, each named key.pplmini.<name> and
 * kept in a static field. initialize fills the fields once, and later calls log a warning and
 * return, so the fields stay null until it has run. Each binding goes through registerKeyBinding,
 * which builds a keyboard binding and hands it to Fabric's KeyBindingHelper.
 */
package com.example.custom;

import com.example.PplMini;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class Keys {
  // Helper method to create category keys
  private static String createCategory(String category) {
    // For example, "general" yields key.category.pplmini.general, the category that every binding
    // here shares.
    return "key.category.pplmini." + category;
  }

  // Category constants
  public static final String CATEGORY_GENERAL = createCategory("general");

  // Key binding definitions
  public static class_304 EXECUTABLE_QUEUE_CLIPBOARD_KEY;
  public static class_304 REPORT_KEY;
  public static class_304 CUSTOM_MODEL_VIEWER_KEY;
  public static class_304 TELL_CHAT_KEY;
  public static class_304 TOGGLE_SIGN_GUI_KEY;
  public static class_304 TOGGLE_VISIBLE_LIGHT_BLOCKS_KEY;
  public static class_304 BADGE_PREVIEW_KEY;

  // Track if we've already initialized to prevent duplicates
  private static boolean initialized = false;

  public static void initialize() {
    // A second call would register duplicate bindings, so it returns early; the flag is a plain
    // static boolean with no locking.
    if (initialized) {
      PplMini.LOGGER.warn("Keys.initialize() called multiple times, skipping re-registration");
      return;
    }

    PplMini.LOGGER.info("Initializing key bindings for category: {}", CATEGORY_GENERAL);

    // Register key bindings
    EXECUTABLE_QUEUE_CLIPBOARD_KEY = registerKeyBinding("executable_queue_clipboard", GLFW.GLFW_KEY_U, CATEGORY_GENERAL);
    REPORT_KEY = registerKeyBinding("report", GLFW.GLFW_KEY_J, CATEGORY_GENERAL);
    CUSTOM_MODEL_VIEWER_KEY = registerKeyBinding("custom_model_viewer", GLFW.GLFW_KEY_RIGHT_ALT, CATEGORY_GENERAL);
    TELL_CHAT_KEY = registerKeyBinding("tell_chat", GLFW.GLFW_KEY_Y, CATEGORY_GENERAL);
    TOGGLE_SIGN_GUI_KEY = registerKeyBinding("toggle_sign_gui", GLFW.GLFW_KEY_G, CATEGORY_GENERAL);
    TOGGLE_VISIBLE_LIGHT_BLOCKS_KEY = registerKeyBinding("toggle_visible_light_blocks", GLFW.GLFW_KEY_RIGHT_CONTROL, CATEGORY_GENERAL);
    BADGE_PREVIEW_KEY = registerKeyBinding("badge_preview", GLFW.GLFW_KEY_HOME, CATEGORY_GENERAL);

    // Mark as initialized
    initialized = true;

    // The count 7 is a literal matching the seven assignments above, not computed from them, so
    // adding a binding means updating it here.
    PplMini.LOGGER.info("Successfully registered {} key bindings in category: {}",
        7, CATEGORY_GENERAL);
  }

  private static class_304 registerKeyBinding(String name, int keyCode, String category) {
    String keyName = "key.pplmini." + name;
    // keyCode is a GLFW key constant, for example GLFW_KEY_U for the clipboard binding.
    class_304 binding = new class_304(keyName, class_3675.class_307.field_1668, keyCode, category);

    try {
      class_304 registeredBinding = KeyBindingHelper.registerKeyBinding(binding);
      PplMini.LOGGER.debug("Registered key binding: {} (translation: {}) in category: {}",
          name, keyName, category);
      return registeredBinding;
    } catch (Exception e) {
      // The unregistered binding is still returned, so the static field is non-null even after a
      // failed registration.
      PplMini.LOGGER.error("Failed to register key binding: {}", name, e);
      return binding;
    }
  }
}
