/*
 * Holds the client settings as static fields that MidnightConfig loads from and writes to its
 * "pplmini" file, sorts them into four categories for the library's settings screen, and hands
 * them to the rest of the client through static getters. The two chat-filter word lists are kept
 * in step with ChatFilterStorage. writeChanges pushes the edited lists into storage, then, like
 * initialize and getConfigScreen, reloads fresh copies from it. Call initialize before trusting
 * the getters, because validateConfig replaces null enums, missing lists and malformed colors with
 * defaults. Some getters clamp or convert instead of returning the raw field, and one light-block
 * display flag lives outside the library's entries.
 */
package com.example.config;

import com.example.PplMini;
import com.example.feature.chatfilter.ChatFilter;
import com.example.feature.chatfilter.ChatFilterStorage;
import com.example.feature.itemsize.ItemSizeDisplay;
import com.google.common.collect.Lists;

import eu.midnightdust.lib.config.MidnightConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1259;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Extends MidnightConfig so the library can read this class's annotated static fields through
 * init("pplmini", PplMiniConfig.class) and so writeChanges can be overridden. The class keeps no
 * instance state, which is why saveConfig can create a throwaway instance just to call
 * writeChanges.
 */
@Environment(EnvType.CLIENT)
public class PplMiniConfig extends MidnightConfig {
    /**
     * Choices for lobby_button_position. FIRST is both the field default and the value the reset
     * paths in initialize and validateConfig assign.
     */
    @Environment(EnvType.CLIENT)
    public enum LobbyButtonPosition {
        FIRST,
        SECOND,
        THIRD,
        DISCONNECT
    }

    /**
     * Choices for chat_filter_mode. BLACKLIST is the field default and the value the reset paths
     * in initialize and validateConfig assign.
     */
    @Environment(EnvType.CLIENT)
    public enum ChatFilterMode {
        WHITELIST,
        BLACKLIST
    }

    @Environment(EnvType.CLIENT)
    public enum TimeType {
        IRL,
        GAME
    }

    @Environment(EnvType.CLIENT)
    public enum CameraPitchMode {
        DISABLED,
        ALWAYS,
        ELYTRA_ONLY
    }

    @Environment(EnvType.CLIENT)
    public enum ElytraDisplayMode {
        DISABLED,
        PERCENTAGE,
        FLIGHT_TIME
    }

    @Environment(EnvType.CLIENT)
    public enum ResetModelButtonPosition {
        LEFT,
        RIGHT
    }

    @Environment(EnvType.CLIENT)
    public enum CoordsColorMode {
        CUSTOM,
        BIOME,
        DIMENSION
    }

    @Environment(EnvType.CLIENT)
    public enum SignalLossPosition {
        LEFT,
        CENTER,
        RIGHT
    }

    @Environment(EnvType.CLIENT)
    public enum BadgePreviewCurrency {
        RUB,
        TKN,
        KZT,
        USD,
        EUR
    }

    @Environment(EnvType.CLIENT)
    public enum SmoothConnectionType {
        SMOOTH,
        FAST
    }

    @Environment(EnvType.CLIENT)
    public enum ItemSliderLockKey {
        SPACE,
        LEFT_SHIFT,
        RIGHT_SHIFT,
        LEFT_CONTROL,
        RIGHT_CONTROL,
        LEFT_ALT,
        RIGHT_ALT
    }

    /**
     * Pairs each entry with one constant of class_1259.class_1260, so the config file and screen
     * work with this enum while restartBarColor() hands callers the paired constant. The
     * constructor argument is exactly what toMinecraftColor returns.
     */
    @Environment(EnvType.CLIENT)
    public enum RestartBarColor {
        PINK(class_1259.class_1260.field_5788),
        BLUE(class_1259.class_1260.field_5780),
        RED(class_1259.class_1260.field_5784),
        GREEN(class_1259.class_1260.field_5785),
        YELLOW(class_1259.class_1260.field_5782),
        PURPLE(class_1259.class_1260.field_5783),
        WHITE(class_1259.class_1260.field_5786);

        private final class_1259.class_1260 minecraftColor;

        RestartBarColor(class_1259.class_1260 minecraftColor) {
            this.minecraftColor = minecraftColor;
        }

        public class_1259.class_1260 toMinecraftColor() {
            return minecraftColor;
        }

        /**
         * Inverse of toMinecraftColor. A null argument yields GREEN, matching the field default,
         * and each listed constant maps back to the entry built from it, so
         * fromMinecraftColor(c.toMinecraftColor()) returns c for all seven entries.
         */
        public static RestartBarColor fromMinecraftColor(class_1259.class_1260 color) {
            if (color == null) {
                return GREEN;
            }
            // The switch expression has no default branch, so it compiles only while these cases
            // cover every constant of class_1260. A constant met at run time without a case makes
            // the switch throw instead of returning.
            return switch (color) {
                case field_5788 -> PINK;
                case field_5780 -> BLUE;
                case field_5784 -> RED;
                case field_5785 -> GREEN;
                case field_5782 -> YELLOW;
                case field_5783 -> PURPLE;
                case field_5786 -> WHITE;
            };
        }
    }

    /**
     * Same pairing as RestartBarColor, but not one-to-one: the class_1261 constant field_5791 has
     * no entry of its own.
     */
    @Environment(EnvType.CLIENT)
    public enum RestartBarStyle {
        PROGRESS(class_1259.class_1261.field_5795),
        NOTCHED_6(class_1259.class_1261.field_5796),
        NOTCHED_12(class_1259.class_1261.field_5793),
        NOTCHED_20(class_1259.class_1261.field_5790);

        private final class_1259.class_1261 minecraftStyle;

        RestartBarStyle(class_1259.class_1261 minecraftStyle) {
            this.minecraftStyle = minecraftStyle;
        }

        public class_1259.class_1261 toMinecraftStyle() {
            return minecraftStyle;
        }

        /**
         * Null yields PROGRESS. Because field_5791 is also folded into PROGRESS, the round trip
         * loses it: fromMinecraftStyle(field_5791).toMinecraftStyle() returns field_5795, while
         * field_5795, field_5796, field_5793 and field_5790 come back unchanged.
         */
        public static RestartBarStyle fromMinecraftStyle(class_1259.class_1261 style) {
            if (style == null) {
                return PROGRESS;
            }
            return switch (style) {
                case field_5795 -> PROGRESS;
                case field_5796 -> NOTCHED_6;
                case field_5793 -> NOTCHED_12;
                case field_5790 -> NOTCHED_20;
                // No matching style here, fall back to a plain bar
                case field_5791 -> PROGRESS;
            };
        }
    }

    public static final String CATEGORY_MAIN = "main";
    public static final String CATEGORY_QOL = "qol";
    public static final String CATEGORY_ACTION_BAR = "action_bar";
    public static final String CATEGORY_PEPOHUI = "pepohui";

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment main_category_comment;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment lobby_button_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean lobby_button_enabled = true;

    /**
     * requiredOption names another entry by its field name as a plain string, so renaming
     * lobby_button_enabled without updating these strings breaks the link. visibleButLocked keeps
     * the row shown but not editable while that option is off.
     */
    @Condition(requiredOption = "lobby_button_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static boolean lobby_button_tooltip_enabled = true;

    @Condition(requiredOption = "lobby_button_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static LobbyButtonPosition lobby_button_position = LobbyButtonPosition.FIRST;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment chat_filter_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean chat_filter_enabled = false;

    @Condition(requiredOption = "chat_filter_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static ChatFilterMode chat_filter_mode = ChatFilterMode.BLACKLIST;

    /**
     * The copy of both word lists read from the config file is not the one that wins. initialize,
     * getConfigScreen and writeChanges all replace these fields with new lists loaded from
     * ChatFilterStorage.
     */
    @Condition(requiredOption = "chat_filter_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static List<String> chat_filter_whitelist_words = Lists.newArrayList();

    @Condition(requiredOption = "chat_filter_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static List<String> chat_filter_blacklist_words = Lists.newArrayList();

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment resource_pack_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean resource_pack_check_enabled = true;

    @Condition(requiredOption = "resource_pack_check_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static boolean resource_pack_check_show_messages = true;

    /**
     * An unset version is stored as the literal string "null" rather than a Java null.
     * resourcePackVersion() turns both forms into null, and setResourcePackVersion writes the file
     * straight away instead of waiting for a save from the screen.
     */
    @Entry(category = CATEGORY_MAIN, isSlider = false, min = 0, max = 0)
    public static String resource_pack_version = "null";

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment restart_bar_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean render_restart_bar = true;

    /**
     * Unlike most conditional entries here, restart bar color and style omit visibleButLocked, so
     * they get the library's default handling for an unmet condition while render_restart_bar is
     * off. The three sound switches below carry no condition and stay editable regardless.
     */
    @Condition(requiredOption = "render_restart_bar")
    @Entry(category = CATEGORY_MAIN)
    public static RestartBarColor restart_bar_color = RestartBarColor.GREEN;

    @Condition(requiredOption = "render_restart_bar")
    @Entry(category = CATEGORY_MAIN)
    public static RestartBarStyle restart_bar_style = RestartBarStyle.PROGRESS;

    @Entry(category = CATEGORY_MAIN)
    public static boolean restart_bar_sound_start = false;

    @Entry(category = CATEGORY_MAIN)
    public static boolean restart_bar_sound_interval = false;

    @Entry(category = CATEGORY_MAIN)
    public static boolean restart_bar_sound_end = false;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment connection_time_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean connection_time_enabled = true;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment old_logs_cleanup_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean old_logs_cleanup_enabled = true;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment report_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean report_enabled = true;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment inventory_management_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean inventory_management_enabled = true;

    @Condition(requiredOption = "inventory_management_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static boolean inventory_management_show_sort = true;

    @Condition(requiredOption = "inventory_management_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static boolean inventory_management_show_stack = true;

    @Condition(requiredOption = "inventory_management_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static boolean inventory_management_show_transfer = true;

    @Condition(requiredOption = "inventory_management_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static boolean inventory_management_show_drop = true;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment executable_queue_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean executable_queue_enabled = false;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment always_with_me_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean always_with_me_enabled = false;

    /**
     * The mapping strings are neither parsed nor checked in this class, and alwaysWithMeMappings()
     * hands out the live list.
     */
    @Condition(requiredOption = "always_with_me_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static List<String> always_with_me_mappings = Lists.newArrayList();

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment custom_model_viewer_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean custom_model_viewer_enabled = false;

    @Condition(requiredOption = "custom_model_viewer_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static ResetModelButtonPosition custom_model_viewer_reset_button_position = ResetModelButtonPosition.RIGHT;

    @Condition(requiredOption = "custom_model_viewer_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static boolean custom_model_viewer_use_alternative_command = false;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment chat_message_display_time_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean chat_message_display_time_enabled = false;

    /**
     * No range is declared on this entry and its getter does not clamp it, so zero or negative
     * values reach callers unchanged.
     */
    @Condition(requiredOption = "chat_message_display_time_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static int chat_message_display_time_seconds = 5;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment visible_light_blocks_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean visible_light_blocks_enabled = false;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment signsearch_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean signsearch_command_enabled = true;

    private static boolean visible_light_blocks_display_active = false;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment badge_preview_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean badge_preview_enabled = true;

    @Condition(requiredOption = "badge_preview_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static BadgePreviewCurrency badge_preview_currency = BadgePreviewCurrency.RUB;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment sign_gui_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean sign_gui_enabled = true;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment player_ping_display_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean player_ping_display_enabled = false;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment hitbox_display_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean hitbox_display_enabled = false;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment nametag_badges_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean nametag_badges_enabled = false;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment nametag_hider_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean nametag_hider_enabled = false;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment show_own_nametag_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean show_own_nametag_enabled = false;

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment friends_list_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean friends_list_enabled = true;

    /**
     * isFriend compares these names after removing §/& formatting codes, trimming and lowercasing,
     * so entries may be stored in any case or with codes attached.
     */
    @Condition(requiredOption = "friends_list_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_MAIN)
    public static List<String> friends_list = Lists.newArrayList();

    @Comment(category = CATEGORY_MAIN, centered = true)
    public static Comment block_startup_requests_comment;

    @Entry(category = CATEGORY_MAIN)
    public static boolean block_startup_requests = true;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment qol_category_comment;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment sound_spam_protection_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean sound_spam_protection = false;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment packet_errors_optimization_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean packet_errors_optimization_enabled = true;

    /**
     * The slider keeps the value in 1..256 on the screen, and packetErrorsMaxUncompressedBytes
     * clamps again before multiplying by 1024*1024. The default 32 becomes 33,554,432 bytes.
     */
    @Condition(requiredOption = "packet_errors_optimization_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL, isSlider = true, min = 1, max = 256)
    public static int packet_errors_max_uncompressed_mb = 32;

    /**
     * The 30..600 slider range is repeated as a clamp in packetErrorsReadTimeoutSeconds, which
     * also covers a value edited by hand in the file.
     */
    @Condition(requiredOption = "packet_errors_optimization_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL, isSlider = true, min = 30, max = 600)
    public static int packet_errors_read_timeout_seconds = 240;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment disable_message_sound_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean disable_message_sound = false;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment disable_annoying_sounds_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean disable_annoying_sounds = false;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment disable_experience_render_and_sound_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean disable_experience_render_and_sound = false;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment https_skins_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean https_skins_enabled = true;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment smooth_connection_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean smooth_connection_enabled = true;

    @Condition(requiredOption = "smooth_connection_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static SmoothConnectionType smooth_connection_type = SmoothConnectionType.FAST;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment signal_loss_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean signal_loss_enabled = false;

    /**
     * This entry, the two after it and signal_loss_ping_threshold declare no range, and their
     * getters return them as stored.
     */
    @Condition(requiredOption = "signal_loss_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static int signal_loss_timeout_threshold = 2000;

    @Condition(requiredOption = "signal_loss_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static int signal_loss_min_warning_time = 2000;

    @Condition(requiredOption = "signal_loss_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static int signal_loss_linger_time = 1000;

    @Condition(requiredOption = "signal_loss_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static boolean signal_loss_draw_background = true;

    @Condition(requiredOption = "signal_loss_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static boolean signal_loss_show_in_singleplayer = false;

    @Condition(requiredOption = "signal_loss_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static SignalLossPosition signal_loss_position = SignalLossPosition.CENTER;

    /**
     * Kept as a "#RRGGBB" string. validateConfig also accepts a bare decimal integer and rewrites
     * it as hex. signalLossTextColor() converts the string into an ARGB int, adding full alpha
     * when six digits are given.
     */
    @Condition(requiredOption = "signal_loss_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static String signal_loss_text_color = "#FF55FF";

    @Condition(requiredOption = "signal_loss_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static int signal_loss_ping_threshold = 200;

    @Condition(requiredOption = "signal_loss_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static boolean signal_loss_show_ping = true;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment phantom_items_fix_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean phantom_items_fix_enabled = false;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment max_level_info_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean max_level_info_enabled = false;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment item_count_tooltip_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean item_count_tooltip_enabled = false;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment hotbar_keybinds_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean hotbar_keybinds_enabled = false;

    @Condition(requiredOption = "hotbar_keybinds_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static String hotbar_keybinds_text_color = "#FFFFFF";

    /**
     * The slider limits opacity to 0..255 on the screen, but hotbarKeybindsTextOpacity returns the
     * stored int without clamping. The color string above is likewise handed out unparsed.
     */
    @Condition(requiredOption = "hotbar_keybinds_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL, isSlider = true, min = 0, max = 255)
    public static int hotbar_keybinds_text_opacity = 255;

    /**
     * The bounds are doubles because the field is a double. hotbarKeybindsTextScale() narrows it
     * to the nearest float.
     */
    @Condition(requiredOption = "hotbar_keybinds_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL, isSlider = true, min = 0.1, max = 1.0)
    public static double hotbar_keybinds_text_scale = 1.0;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment silk_touch_warning_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean silk_touch_warning_enabled = false;

    @Condition(requiredOption = "silk_touch_warning_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static boolean silk_touch_warning_ender_chest = true;

    @Condition(requiredOption = "silk_touch_warning_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static boolean silk_touch_warning_ores = true;

    @Condition(requiredOption = "silk_touch_warning_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static boolean silk_touch_warning_glass = true;

    @Condition(requiredOption = "silk_touch_warning_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static boolean silk_touch_warning_suspicious = true;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment anvil_swap_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean anvil_swap_enabled = true;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment attribute_swap_notification_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean attribute_swap_notification_enabled = false;

    /**
     * Volume and pitch declare no range and are returned unclamped. The sound id below is returned
     * as stored, without checking that it names an existing sound.
     */
    @Condition(requiredOption = "attribute_swap_notification_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static float attribute_swap_notification_volume = 1.0f;

    @Condition(requiredOption = "attribute_swap_notification_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static float attribute_swap_notification_pitch = 1.0f;

    @Condition(requiredOption = "attribute_swap_notification_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static String attribute_swap_notification_sound = "entity.arrow.hit_player";

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment map_id_display_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean map_id_display_enabled = true;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment anvil_uses_display_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean anvil_uses_display_enabled = false;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment item_size_display_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean item_size_display_enabled = false;

    /**
     * The choices come from ItemSizeDisplay.SizeType. validateConfig does not check this field.
     */
    @Condition(requiredOption = "item_size_display_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static ItemSizeDisplay.SizeType item_size_display_type = ItemSizeDisplay.SizeType.DYNAMIC;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment tooltips_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean food_info_display_enabled = false;

    @Entry(category = CATEGORY_QOL)
    public static boolean book_preview_enabled = false;

    @Entry(category = CATEGORY_QOL)
    public static boolean map_preview_enabled = false;

    @Entry(category = CATEGORY_QOL)
    public static boolean entity_bucket_preview_enabled = false;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment render_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean disable_mob_death_animation = false;

    @Entry(category = CATEGORY_QOL)
    public static boolean disable_pumpkin_overlay = false;

    @Entry(category = CATEGORY_QOL)
    public static boolean disable_fire_overlay = false;

    @Entry(category = CATEGORY_QOL)
    public static boolean disable_block_break_particles = false;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment shulker_box_tooltip_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean shulker_box_tooltip_fill_level_hint_enabled = false;

    /**
     * Locked unless the fill-level hint is on, so showing items is offered only as an extension of
     * that hint.
     */
    @Condition(requiredOption = "shulker_box_tooltip_fill_level_hint_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static boolean shulker_box_tooltip_show_items_enabled = false;

    @Comment(category = CATEGORY_QOL, centered = true)
    public static Comment item_slider_comment;

    @Entry(category = CATEGORY_QOL)
    public static boolean item_slider_enabled = false;

    @Condition(requiredOption = "item_slider_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_QOL)
    public static ItemSliderLockKey item_slider_lock_key = ItemSliderLockKey.SPACE;

    @Comment(category = CATEGORY_ACTION_BAR, centered = true)
    public static Comment action_bar_category_comment;

    @Comment(category = CATEGORY_ACTION_BAR, centered = true)
    public static Comment action_bar_info_comment;

    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_enabled = true;

    @Comment(category = CATEGORY_ACTION_BAR, centered = true)
    public static Comment action_bar_info_settings_comment;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_show_world = true;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_show_online = true;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_show_tps = true;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_show_coords = true;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_show_direction = true;

    /**
     * Two requirements are listed here. The entry unlocks only when both the master switch and
     * action_bar_info_show_direction are on.
     */
    @Conditions({
        @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true),
        @Condition(requiredOption = "action_bar_info_show_direction", visibleButLocked = true)
    })
    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_show_direction_coords = false;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_show_time = true;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static TimeType action_bar_info_time_type = TimeType.IRL;

    /**
     * validateConfig resets this to "#00FFFF" unless it is exactly six hex digits with an optional
     * leading '#'. An eight-digit ARGB string such as "#FF00FFFF" counts as invalid here, even
     * though parseHexColorToARGB would accept it.
     */
    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static String action_bar_info_primary_color = "#00FFFF";

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static String action_bar_info_secondary_color = "#FFFF00";

    @Comment(category = CATEGORY_ACTION_BAR, centered = true)
    public static Comment action_bar_info_coords_color_comment;

    /**
     * Locked unless the action bar is enabled and coordinates are shown, since the color mode only
     * affects the coordinates part.
     */
    @Conditions({
        @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true),
        @Condition(requiredOption = "action_bar_info_show_coords", visibleButLocked = true)
    })
    @Entry(category = CATEGORY_ACTION_BAR)
    public static CoordsColorMode action_bar_info_coords_color_mode = CoordsColorMode.CUSTOM;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static CameraPitchMode action_bar_info_camera_pitch_mode = CameraPitchMode.ALWAYS;

    @Comment(category = CATEGORY_ACTION_BAR, centered = true)
    public static Comment action_bar_info_elytra_comment;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static ElytraDisplayMode action_bar_info_elytra_mode = ElytraDisplayMode.PERCENTAGE;

    @Comment(category = CATEGORY_ACTION_BAR, centered = true)
    public static Comment action_bar_info_durability_notification_comment;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_durability_notification_enabled = true;

    @Comment(category = CATEGORY_ACTION_BAR, centered = true)
    public static Comment action_bar_info_potion_timer_comment;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_potion_timer_enabled = false;

    /**
     * The slider keeps the value in 1..10, and actionBarInfoPotionTimerMaxDisplayed returns it
     * without clamping again, so a hand-edited value outside that range reaches callers.
     */
    @Conditions({
        @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true),
        @Condition(requiredOption = "action_bar_info_potion_timer_enabled", visibleButLocked = true)
    })
    @Entry(category = CATEGORY_ACTION_BAR, isSlider = true, min = 1, max = 10)
    public static int action_bar_info_potion_timer_max_displayed = 3;

    @Comment(category = CATEGORY_ACTION_BAR, centered = true)
    public static Comment action_bar_info_block_breaking_progress_comment;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_block_breaking_progress_enabled = true;

    @Comment(category = CATEGORY_ACTION_BAR, centered = true)
    public static Comment action_bar_info_positioning_comment;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_adaptive_positioning_enabled = true;

    /**
     * The 5..50 range is enforced only by the slider. actionBarInfoAdaptiveSpacing returns the
     * stored int as is.
     */
    @Conditions({
        @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true),
        @Condition(requiredOption = "action_bar_info_adaptive_positioning_enabled", visibleButLocked = true)
    })
    @Entry(category = CATEGORY_ACTION_BAR, isSlider = true, min = 5, max = 50)
    public static int action_bar_info_adaptive_spacing = 10;

    @Comment(category = CATEGORY_ACTION_BAR, centered = true)
    public static Comment action_bar_info_server_check_comment;

    @Condition(requiredOption = "action_bar_info_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_ACTION_BAR)
    public static boolean action_bar_info_ignore_pepeland_check = false;

    @Comment(category = CATEGORY_PEPOHUI, centered = true)
    public static Comment pepohui_category_comment;

    /**
     * Master switch for the notification entries below. It is also the only value behind
     * actionBarMentionNotificationEnabled(), which has no entry of its own.
     */
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_infection_notification_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_weather_notification_enabled = true;

    @Comment(category = CATEGORY_PEPOHUI, centered = true)
    public static Comment pepohui_items_comment;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_shulker_notification_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_diamond_block_notification_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_pumpkin_notification_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_tnt_end_crystal_notification_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_observer_notification_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_redstone_block_notification_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_dragon_egg_notification_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_filled_map_notification_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_axolotl_bucket_notification_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_ominous_trial_key_notification_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_dried_ghast_notification_enabled = true;

    @Condition(requiredOption = "pepohui_enabled", visibleButLocked = true)
    @Entry(category = CATEGORY_PEPOHUI)
    public static boolean pepohui_end_rod_notification_enabled = true;

    /**
     * Saves screen edits in a fixed order: word lists into ChatFilterStorage, config file to disk,
     * lists reloaded from storage, filter cache cleared, then one last call on the class_310
     * chain. Reordering the first and third steps would let the stored lists overwrite the edits.
     */
    @Override
    public void writeChanges() {
        // Pushes the lists edited on the screen into storage before anything else. Running this
        // after the reload below would discard the edits in favour of the old stored lists.
        syncFilterWordsToFiles();
        super.writeChanges();
        // Replaces the static lists with fresh copies of what storage now holds. Later edits to
        // these fields therefore cannot reach storage's own list objects, and the fields match
        // storage exactly.
        syncFilterWordsFromFiles();
        // Comes after the reload so the filter's next rebuild sees the new lists and mode rather
        // than values cached before the save.
        ChatFilter.invalidateCache();
        // Runs last, once the lists and the filter cache are current. An exception thrown here
        // propagates to the caller; through saveConfig it is logged as a failed save even though
        // the file was already written.
        class_310.method_1551().field_1705.method_1743().method_1817();
    }

    /**
     * Startup entry. It loads the file and, if that throws, resets four enum fields and retries
     * once. Then it validates, reloads the word lists from storage and clears the filter cache.
     * These last three steps run whether or not either load succeeded, so the four checked enums
     * and both lists end up non-null.
     */
    public static void initialize() {
        try {
            MidnightConfig.init("pplmini", PplMiniConfig.class);
            PplMini.LOGGER.info("Config initialized successfully");
        } catch (Exception e) {
            PplMini.LOGGER.warn("Config initialization failed, resetting to defaults", e);
            // Only these four enum fields are put back to their defaults before the retry. Every
            // other field keeps whatever the failed load left in it.
            lobby_button_position = LobbyButtonPosition.FIRST;
            restart_bar_color = RestartBarColor.GREEN;
            restart_bar_style = RestartBarStyle.PROGRESS;
            chat_filter_mode = ChatFilterMode.BLACKLIST;
            try {
                MidnightConfig.init("pplmini", PplMiniConfig.class);
                PplMini.LOGGER.info("Config re-initialized successfully after reset");
            } catch (Exception ex) {
                // If the retry also throws, the error is logged and startup continues with the
                // fields as they are. validateConfig below still repairs the nulls it checks.
                PplMini.LOGGER.error("Failed to load config, using defaults", ex);
            }
        }
        // Validation must follow init, because init is what can leave nulls or malformed strings
        // in the fields.
        validateConfig();
        // The lists from storage override whatever lists the config file supplied, and the cache
        // is cleared only after both mode and lists are final.
        syncFilterWordsFromFiles();
        ChatFilter.invalidateCache();
    }

    /**
     * Repairs fields a load can leave null or malformed, logging a warning for each action-bar
     * reset. It covers the four enum fields, the two word lists and the three color strings; every
     * other field passes through unchecked.
     */
    private static void validateConfig() {
        if (lobby_button_position == null) {
            PplMini.LOGGER.warn("Invalid lobby_button_position, resetting to default");
            lobby_button_position = LobbyButtonPosition.FIRST;
        }
        if (restart_bar_color == null) {
            PplMini.LOGGER.warn("Invalid restart_bar_color, resetting to default");
            restart_bar_color = RestartBarColor.GREEN;
        }
        if (restart_bar_style == null) {
            PplMini.LOGGER.warn("Invalid restart_bar_style, resetting to default");
            restart_bar_style = RestartBarStyle.PROGRESS;
        }
        if (chat_filter_whitelist_words == null) {
            PplMini.LOGGER.warn("Invalid chat_filter_whitelist_words, resetting to empty list");
            chat_filter_whitelist_words = Lists.newArrayList();
        }
        if (chat_filter_blacklist_words == null) {
            PplMini.LOGGER.warn("Invalid chat_filter_blacklist_words, resetting to empty list");
            chat_filter_blacklist_words = Lists.newArrayList();
        }
        if (chat_filter_mode == null) {
            PplMini.LOGGER.warn("Invalid chat_filter_mode, resetting to default");
            chat_filter_mode = ChatFilterMode.BLACKLIST;
        }
        if (action_bar_info_primary_color == null || !isValidHexColor(action_bar_info_primary_color)) {
            PplMini.LOGGER.warn("Invalid action_bar_info_primary_color, resetting to default");
            action_bar_info_primary_color = "#00FFFF";
        }
        if (action_bar_info_secondary_color == null || !isValidHexColor(action_bar_info_secondary_color)) {
            PplMini.LOGGER.warn("Invalid action_bar_info_secondary_color, resetting to default");
            action_bar_info_secondary_color = "#FFFF00";
        }
        // A null signal_loss_text_color is reset without a warning, unlike the two action bar
        // colors.
        if (signal_loss_text_color == null) {
            signal_loss_text_color = "#FF55FF";
        } else {
            try {
                // A value that parses as a decimal int is read as a packed color, and its low 24
                // bits become "#RRGGBB". For example, "16733695" becomes "#FF55FF", and "-43521"
                // (0xFFFF55FF) also becomes "#FF55FF" with the top byte dropped. A digits-only
                // string such as "123456" takes this path too and becomes "#01E240".
                int oldColor = Integer.parseInt(signal_loss_text_color);
                signal_loss_text_color = String.format("#%06X", oldColor & 0xFFFFFF);
                PplMini.LOGGER.info("Migrated signal_loss_text_color from int to hex: {}", signal_loss_text_color);
            } catch (NumberFormatException e) {
                // Strings that are not decimal integers, including the normal "#FF55FF" form that
                // parseInt rejects because of the '#', land here. They are kept only if they pass
                // isValidHexColor.
                if (!isValidHexColor(signal_loss_text_color)) {
                    PplMini.LOGGER.warn("Invalid signal_loss_text_color, resetting to default");
                    signal_loss_text_color = "#FF55FF";
                }
            }
        }
    }

    /**
     * Accepts exactly six characters that parse as base 16, after an optional leading '#'. So
     * "#00ffff" and "00FFFF" pass, while "#0FF" and "#FF00FFFF" fail. Integer.parseInt is enough
     * because six hex digits never exceed 0xFFFFFF.
     */
    private static boolean isValidHexColor(String hexColor) {
        if (hexColor == null || hexColor.isEmpty()) {
            return false;
        }

        String cleanHex = hexColor.startsWith("#") ? hexColor.substring(1) : hexColor;

        if (cleanHex.length() != 6) {
            return false;
        }

        try {
            Integer.parseInt(cleanHex, 16);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Builds the library's settings screen with parent as the screen to return to. It first
     * re-reads the file, reloads the word lists, validates and writes. It then tries the direct
     * getScreen call and two reflective signatures in turn, and if none produces a class_437 it
     * returns parent itself. Only a null parent makes it return null.
     */
    public static class_437 getConfigScreen(class_437 parent) {
        if (parent == null) {
            PplMini.LOGGER.error("Parent screen is null, cannot create config screen");
            return null;
        }

        try {
            MidnightConfig.init("pplmini", PplMiniConfig.class);
        } catch (Exception e) {
            // An exception from the re-init is only logged, and the steps below still run on
            // whatever the fields now hold.
            PplMini.LOGGER.warn("Config already initialized or initialization failed", e);
        }
        // Reloads the stored word lists after the re-init, which read the config file's copies,
        // so the screen opens with what ChatFilterStorage holds.
        syncFilterWordsFromFiles();
        // The re-init reads the file again, so its values get the same check as after initialize,
        // and are written back so that leaving the screen with Esc or Cancel reads them checked.
        validateConfig();
        MidnightConfig.write("pplmini");

        try {
            // Direct call with the (screen, id) signature. If it succeeds, none of the fallbacks
            // below run.
            return MidnightConfig.getScreen(parent, "pplmini");
        } catch (NoSuchMethodError e) {
            // NoSuchMethodError is an Error rather than an Exception, so it needs its own catch.
            // It is thrown when the loaded library lacks this two-argument method, and control
            // then falls through to the reflective attempts.
            PplMini.LOGGER.debug("Old API not available, trying new API", e);
        } catch (Exception e) {
            PplMini.LOGGER.warn("Failed to get config screen with old API, trying reflection", e);
        }

        try {
            // Looks up a public one-argument getScreen(class_437). Invoking with a null receiver
            // works only for a static method. A result that is not a class_437, including null,
            // falls through to the next attempt.
            Method newMethod = MidnightConfig.class.getMethod("getScreen", class_437.class);
            Object screen = newMethod.invoke(null, parent);
            if (screen instanceof class_437) {
                return (class_437) screen;
            }
        } catch (NoSuchMethodException ex) {
            PplMini.LOGGER.debug("New API method not found, trying old API with reflection", ex);
        } catch (Exception ex) {
            PplMini.LOGGER.warn("Failed to get config screen with new API via reflection", ex);
        }

        try {
            // Reflective form of the same two-argument signature as the direct call above, and the
            // last attempt before falling back to parent.
            Method oldMethod = MidnightConfig.class.getMethod("getScreen", class_437.class, String.class);
            Object screen = oldMethod.invoke(null, parent, "pplmini");
            if (screen instanceof class_437) {
                return (class_437) screen;
            }
        } catch (NoSuchMethodException ex) {
            PplMini.LOGGER.error("MidnightConfig.getScreen method not found in any API version", ex);
        } catch (Exception ex) {
            PplMini.LOGGER.error("Failed to get config screen via reflection", ex);
        }

        PplMini.LOGGER.warn("Could not create config screen, returning parent screen");
        return parent;
    }

    /**
     * writeChanges is an instance method, so a throwaway instance is created to reach it; all the
     * state it touches is static. Any Exception from that chain, including the storage sync and
     * the final class_310 call, is logged rather than rethrown.
     */
    public static void saveConfig() {
        try {
            PplMiniConfig instance = new PplMiniConfig();
            instance.writeChanges();
        } catch (Exception e) {
            PplMini.LOGGER.error("Failed to save config", e);
        }
    }

    /**
     * Alias for saveConfig with the same sequence and the same logged-not-thrown handling of
     * failures.
     */
    public static void save() {
        saveConfig();
    }

    /**
     * A null list is skipped rather than written, so a null field leaves the stored copy of that
     * list untouched.
     */
    private static void syncFilterWordsToFiles() {
        if (chat_filter_whitelist_words != null) {
            ChatFilterStorage.saveWhitelist(chat_filter_whitelist_words);
        }
        if (chat_filter_blacklist_words != null) {
            ChatFilterStorage.saveBlacklist(chat_filter_blacklist_words);
        }
    }

    /**
     * Each field gets a new ArrayList copied from storage, so the config fields and the lists
     * storage returned are separate objects after this call. Screen edits touch only these copies
     * until writeChanges pushes them back.
     */
    public static void syncFilterWordsFromFiles() {
        chat_filter_whitelist_words = new ArrayList<>(ChatFilterStorage.loadWhitelist());
        chat_filter_blacklist_words = new ArrayList<>(ChatFilterStorage.loadBlacklist());
    }

    public static boolean lobbyButtonEnabled() {
        return lobby_button_enabled;
    }

    public static boolean lobbyButtonTooltipEnabled() {
        return lobby_button_tooltip_enabled;
    }

    public static LobbyButtonPosition lobbyButtonPosition() {
        return lobby_button_position;
    }

    public static boolean chatFilterEnabled() {
        return chat_filter_enabled;
    }

    public static ChatFilterMode chatFilterMode() {
        return chat_filter_mode;
    }

    /**
     * Returns the live list held by the field, not a copy. A caller that modifies it changes what
     * the next writeChanges pushes to storage, until the next sync replaces the field with a new
     * list.
     */
    public static List<String> chatFilterWhitelistWords() {
        return chat_filter_whitelist_words;
    }

    public static List<String> chatFilterBlacklistWords() {
        return chat_filter_blacklist_words;
    }

    public static boolean resourcePackCheckEnabled() {
        return resource_pack_check_enabled;
    }

    public static boolean resourcePackCheckShowMessages() {
        return resource_pack_check_show_messages;
    }

    /**
     * Maps both a Java null and the string "null" to null, so callers never see the placeholder
     * string. Any other value, including an empty string, comes back as stored.
     */
    public static String resourcePackVersion() {
        return resource_pack_version != null && !resource_pack_version.equals("null") ? resource_pack_version : null;
    }

    /**
     * Writes the file directly rather than through writeChanges, so the word-list sync and cache
     * reset do not run. Passing null stores a Java null, which resourcePackVersion also reads back
     * as null.
     */
    public static void setResourcePackVersion(String version) {
        resource_pack_version = version;
        MidnightConfig.write("pplmini");
    }

    public static boolean disableMobDeathAnimation() {
        return disable_mob_death_animation;
    }

    public static boolean disableMessageSound() {
        return disable_message_sound;
    }

    public static boolean disableAnnoyingSounds() {
        return disable_annoying_sounds;
    }

    public static boolean disableExperienceRenderAndSound() {
        return disable_experience_render_and_sound;
    }

    public static boolean soundSpamProtection() {
        return sound_spam_protection;
    }

    public static boolean packetErrorsOptimizationEnabled() {
        return packet_errors_optimization_enabled;
    }

    /**
     * Clamps to 1..256 before scaling so the product stays within int range. 256 MB gives
     * 268,435,456 bytes, whereas an unclamped 2048 would give 2^31 and wrap to a negative int. A
     * value of 0 becomes 1 MB, that is 1,048,576 bytes.
     */
    public static int packetErrorsMaxUncompressedBytes() {
        int mb = Math.max(1, Math.min(256, packet_errors_max_uncompressed_mb));
        return mb * 1024 * 1024;
    }

    /**
     * Clamps to 30..600, so a stored 10 returns 30 and a stored 900 returns 600.
     */
    public static int packetErrorsReadTimeoutSeconds() {
        return Math.max(30, Math.min(600, packet_errors_read_timeout_seconds));
    }

    public static boolean signalLossEnabled() {
        return signal_loss_enabled;
    }

    public static int signalLossTimeoutThreshold() {
        return signal_loss_timeout_threshold;
    }

    public static int signalLossMinWarningTime() {
        return signal_loss_min_warning_time;
    }

    public static int signalLossLingerTime() {
        return signal_loss_linger_time;
    }

    public static boolean signalLossDrawBackground() {
        return signal_loss_draw_background;
    }

    public static boolean signalLossShowInSingleplayer() {
        return signal_loss_show_in_singleplayer;
    }

    public static SignalLossPosition signalLossPosition() {
        return signal_loss_position;
    }

    /**
     * Falls back to opaque 0xFFFF55FF, which is also what the default string "#FF55FF" parses to.
     * A null, empty or unparsable value therefore looks the same as the default.
     */
    public static int signalLossTextColor() {
        return parseHexColorToARGB(signal_loss_text_color, 0xFFFF55FF);
    }

    /**
     * Six digits are read as RGB with opaque alpha added; eight digits are taken as ARGB as
     * written; any other length returns defaultColor. Long.parseLong is used because eight hex
     * digits can reach 0xFFFFFFFF, beyond int range. The int cast keeps the bit pattern, so
     * "80FF0000" gives 0x80FF0000, a negative int.
     */
    private static int parseHexColorToARGB(String hexColor, int defaultColor) {
        if (hexColor == null || hexColor.isEmpty()) {
            return defaultColor;
        }

        String cleanHex = hexColor.startsWith("#") ? hexColor.substring(1) : hexColor;

        if (cleanHex.length() == 6 || cleanHex.length() == 8) {
            try {
                long colorValue = Long.parseLong(cleanHex, 16);
                if (cleanHex.length() == 6) {
                    // Adds alpha for six-digit input: "00FFFF" becomes 0xFF00FFFF.
                    return (int) (0xFF000000L | colorValue);
                }
                return (int) colorValue;
            } catch (NumberFormatException e) {
                // Not a hex number, use the default below
            }
        }

        return defaultColor;
    }

    public static int signalLossPingThreshold() {
        return signal_loss_ping_threshold;
    }

    public static boolean signalLossShowPing() {
        return signal_loss_show_ping;
    }

    public static boolean phantomItemsFixEnabled() {
        return phantom_items_fix_enabled;
    }

    public static boolean maxLevelInfoEnabled() {
        return max_level_info_enabled;
    }

    public static boolean nametagBadgesEnabled() {
        return nametag_badges_enabled;
    }

    public static boolean nametagHiderEnabled() {
        return nametag_hider_enabled;
    }

    public static boolean showOwnNametagEnabled() {
        return show_own_nametag_enabled;
    }

    public static boolean friendsListEnabled() {
        return friends_list_enabled;
    }

    /**
     * Returns the live list, so changes made through it alter what isFriend checks and what the
     * library later writes.
     */
    public static List<String> getFriendsList() {
        return friends_list;
    }

    /**
     * Matches case-insensitively after stripping formatting codes from both the given name and
     * each stored entry, then trimming. So "&aSteve " matches a stored "steve". A null name, null
     * list or null entry never matches. The stream stops at the first match, and each call strips
     * entries afresh.
     */
    public static boolean isFriend(String playerName) {
        if (playerName == null || friends_list == null) {
            return false;
        }

        // Removes § or & followed by one of 0-9, A-F, K-O or R; (?i) lets lowercase codes match
        // too. A marker without a valid code after it, such as "&z", stays in the name.
        String cleanName = playerName.replaceAll("(?i)[§&][0-9A-FK-OR]", "").trim();
        String lowerName = cleanName.toLowerCase();

        return friends_list.stream()
                .anyMatch(friend -> {
                    if (friend == null) return false;
                    String cleanFriend = friend.replaceAll("(?i)[§&][0-9A-FK-OR]", "").trim();
                    return cleanFriend.toLowerCase().equals(lowerName);
                });
    }

    public static boolean playerPingDisplayEnabled() {
        return player_ping_display_enabled;
    }

    public static boolean hitboxDisplayEnabled() {
        return hitbox_display_enabled;
    }

    public static boolean itemCountTooltipEnabled() {
        return item_count_tooltip_enabled;
    }

    public static boolean hotbarKeybindsEnabled() {
        return hotbar_keybinds_enabled;
    }

    public static String hotbarKeybindsTextColor() {
        return hotbar_keybinds_text_color;
    }

    public static int hotbarKeybindsTextOpacity() {
        return hotbar_keybinds_text_opacity;
    }

    public static float hotbarKeybindsTextScale() {
        return (float) hotbar_keybinds_text_scale;
    }

    public static boolean signGuiEnabled() {
        return sign_gui_enabled;
    }

    /**
     * True only when the setting and the runtime toggle are both on. Turning the setting off hides
     * the display without clearing the toggle, so turning it back on shows the display again at
     * once.
     */
    public static boolean visibleLightBlocksEnabled() {
        return visible_light_blocks_enabled && visible_light_blocks_display_active;
    }

    /**
     * Flips the runtime flag only while the setting is on, and returns the new state. With the
     * setting off it returns false and leaves the flag as it was, which may still be true.
     */
    public static boolean toggleVisibleLightBlocksDisplay() {
        if (visible_light_blocks_enabled) {
            visible_light_blocks_display_active = !visible_light_blocks_display_active;
            return visible_light_blocks_display_active;
        }
        return false;
    }

    /**
     * Reports the raw runtime flag regardless of visible_light_blocks_enabled, unlike
     * visibleLightBlocksEnabled.
     */
    public static boolean isVisibleLightBlocksDisplayActive() {
        return visible_light_blocks_display_active;
    }

    public static boolean silkTouchWarningEnabled() {
        return silk_touch_warning_enabled;
    }

    public static boolean silkTouchWarningEnderChest() {
        return silk_touch_warning_ender_chest;
    }

    public static boolean silkTouchWarningOres() {
        return silk_touch_warning_ores;
    }

    public static boolean silkTouchWarningGlass() {
        return silk_touch_warning_glass;
    }

    public static boolean silkTouchWarningSuspicious() {
        return silk_touch_warning_suspicious;
    }

    public static boolean renderRestartBar() {
        return render_restart_bar;
    }

    /**
     * Converts the stored enum to its class_1260 constant. It relies on validateConfig having
     * replaced a null, since a null field here throws NullPointerException.
     */
    public static class_1259.class_1260 restartBarColor() {
        return restart_bar_color.toMinecraftColor();
    }

    /**
     * Converts the stored enum to its class_1261 constant, with the same reliance on
     * validateConfig as restartBarColor. It never returns field_5791, because no entry pairs with
     * it.
     */
    public static class_1259.class_1261 restartBarStyle() {
        return restart_bar_style.toMinecraftStyle();
    }

    public static boolean restartBarSoundStart() {
        return restart_bar_sound_start;
    }

    public static boolean restartBarSoundInterval() {
        return restart_bar_sound_interval;
    }

    public static boolean restartBarSoundEnd() {
        return restart_bar_sound_end;
    }

    public static boolean reportEnabled() {
        return report_enabled;
    }

    public static boolean inventoryManagementEnabled() {
        return inventory_management_enabled;
    }

    public static boolean inventoryManagementShowSort() {
        return inventory_management_show_sort;
    }

    public static boolean inventoryManagementShowStack() {
        return inventory_management_show_stack;
    }

    public static boolean inventoryManagementShowTransfer() {
        return inventory_management_show_transfer;
    }

    public static boolean inventoryManagementShowDrop() {
        return inventory_management_show_drop;
    }

    public static boolean alwaysWithMeEnabled() {
        return always_with_me_enabled;
    }

    /**
     * Returns the live list, not a copy, so caller modifications change the setting itself.
     */
    public static List<String> alwaysWithMeMappings() {
        return always_with_me_mappings;
    }

    public static boolean executableQueueEnabled() {
        return executable_queue_enabled;
    }

    public static boolean anvilSwapEnabled() {
        return anvil_swap_enabled;
    }

    public static boolean attributeSwapNotificationEnabled() {
        return attribute_swap_notification_enabled;
    }

    public static float attributeSwapNotificationVolume() {
        return attribute_swap_notification_volume;
    }

    public static float attributeSwapNotificationPitch() {
        return attribute_swap_notification_pitch;
    }

    public static String attributeSwapNotificationSound() {
        return attribute_swap_notification_sound;
    }

    public static boolean chatMessageDisplayTimeEnabled() {
        return chat_message_display_time_enabled;
    }

    /**
     * Returned without clamping; see the note on the entry about zero and negative values.
     */
    public static int chatMessageDisplayTimeSeconds() {
        return chat_message_display_time_seconds;
    }

    public static boolean mapIdDisplayEnabled() {
        return map_id_display_enabled;
    }

    public static boolean anvilUsesDisplayEnabled() {
        return anvil_uses_display_enabled;
    }

    public static boolean itemSizeDisplayEnabled() {
        return item_size_display_enabled;
    }

    public static ItemSizeDisplay.SizeType itemSizeDisplayType() {
        return item_size_display_type;
    }

    public static boolean foodInfoDisplayEnabled() {
        return food_info_display_enabled;
    }

    public static boolean bookPreviewEnabled() {
        return book_preview_enabled;
    }

    public static boolean mapPreviewEnabled() {
        return map_preview_enabled;
    }

    public static boolean entityBucketPreviewEnabled() {
        return entity_bucket_preview_enabled;
    }

    public static boolean disablePumpkinOverlay() {
        return disable_pumpkin_overlay;
    }

    public static boolean disableFireOverlay() {
        return disable_fire_overlay;
    }

    public static boolean disableBlockBreakParticles() {
        return disable_block_break_particles;
    }

    public static boolean customModelViewerEnabled() {
        return custom_model_viewer_enabled;
    }

    public static ResetModelButtonPosition customModelViewerResetButtonPosition() {
        return custom_model_viewer_reset_button_position;
    }

    public static boolean customModelViewerUseAlternativeCommand() {
        return custom_model_viewer_use_alternative_command;
    }

    public static boolean actionBarInfoEnabled() {
        return action_bar_info_enabled;
    }

    public static boolean actionBarInfoShowWorld() {
        return action_bar_info_show_world;
    }

    public static boolean actionBarInfoShowOnline() {
        return action_bar_info_show_online;
    }

    public static boolean actionBarInfoShowTPS() {
        return action_bar_info_show_tps;
    }

    public static boolean actionBarInfoShowCoords() {
        return action_bar_info_show_coords;
    }

    public static boolean actionBarInfoShowDirection() {
        return action_bar_info_show_direction;
    }

    public static boolean actionBarInfoShowTime() {
        return action_bar_info_show_time;
    }

    public static TimeType actionBarInfoTimeType() {
        return action_bar_info_time_type;
    }

    /**
     * Returns the validated string, which may be "RRGGBB" without '#' since isValidHexColor
     * accepts both forms. Unlike signalLossTextColor, nothing here converts it to an int.
     */
    public static String actionBarInfoPrimaryColor() {
        return action_bar_info_primary_color;
    }

    public static String actionBarInfoSecondaryColor() {
        return action_bar_info_secondary_color;
    }

    public static CameraPitchMode actionBarInfoCameraPitchMode() {
        return action_bar_info_camera_pitch_mode;
    }

    public static boolean actionBarInfoShowDirectionCoords() {
        return action_bar_info_show_direction_coords;
    }

    public static ElytraDisplayMode actionBarInfoElytraMode() {
        return action_bar_info_elytra_mode;
    }

    public static boolean actionBarInfoDurabilityNotificationEnabled() {
        return action_bar_info_durability_notification_enabled;
    }

    public static boolean actionBarInfoPotionTimerEnabled() {
        return action_bar_info_potion_timer_enabled;
    }

    /**
     * The slider bounds of 1..10 are not re-applied here.
     */
    public static int actionBarInfoPotionTimerMaxDisplayed() {
        return action_bar_info_potion_timer_max_displayed;
    }

    public static boolean actionBarInfoBlockBreakingProgressEnabled() {
        return action_bar_info_block_breaking_progress_enabled;
    }

    public static CoordsColorMode actionBarInfoCoordsColorMode() {
        return action_bar_info_coords_color_mode;
    }

    public static boolean actionBarInfoAdaptivePositioningEnabled() {
        return action_bar_info_adaptive_positioning_enabled;
    }

    public static int actionBarInfoAdaptiveSpacing() {
        return action_bar_info_adaptive_spacing;
    }

    public static boolean actionBarInfoIgnorePepelandCheck() {
        return action_bar_info_ignore_pepeland_check;
    }

    public static boolean pepohuiEnabled() {
        return pepohui_enabled;
    }

    public static boolean pepohuiInfectionNotificationEnabled() {
        return pepohui_infection_notification_enabled;
    }

    public static boolean pepohuiWeatherNotificationEnabled() {
        return pepohui_weather_notification_enabled;
    }

    public static boolean pepohuiShulkerNotificationEnabled() {
        return pepohui_shulker_notification_enabled;
    }

    public static boolean pepohuiDiamondBlockNotificationEnabled() {
        return pepohui_diamond_block_notification_enabled;
    }

    public static boolean pepohuiPumpkinNotificationEnabled() {
        return pepohui_pumpkin_notification_enabled;
    }

    public static boolean pepohuiTntEndCrystalNotificationEnabled() {
        return pepohui_tnt_end_crystal_notification_enabled;
    }

    public static boolean pepohuiObserverNotificationEnabled() {
        return pepohui_observer_notification_enabled;
    }

    public static boolean pepohuiRedstoneBlockNotificationEnabled() {
        return pepohui_redstone_block_notification_enabled;
    }

    public static boolean pepohuiDragonEggNotificationEnabled() {
        return pepohui_dragon_egg_notification_enabled;
    }

    public static boolean pepohuiFilledMapNotificationEnabled() {
        return pepohui_filled_map_notification_enabled;
    }

    public static boolean pepohuiAxolotlBucketNotificationEnabled() {
        return pepohui_axolotl_bucket_notification_enabled;
    }

    public static boolean pepohuiOminousTrialKeyNotificationEnabled() {
        return pepohui_ominous_trial_key_notification_enabled;
    }

    public static boolean pepohuiDriedGhastNotificationEnabled() {
        return pepohui_dried_ghast_notification_enabled;
    }

    public static boolean pepohuiEndRodNotificationEnabled() {
        return pepohui_end_rod_notification_enabled;
    }

    /**
     * No entry of its own: it reports the pepohui master switch, so turning pepohui_enabled off
     * also turns this off.
     */
    public static boolean actionBarMentionNotificationEnabled() {
        return pepohui_enabled;
    }

    public static boolean shulkerBoxTooltipFillLevelHintEnabled() {
        return shulker_box_tooltip_fill_level_hint_enabled;
    }

    public static boolean shulkerBoxTooltipShowItemsEnabled() {
        return shulker_box_tooltip_show_items_enabled;
    }

    public static boolean badgePreviewEnabled() {
        return badge_preview_enabled;
    }

    public static BadgePreviewCurrency badgePreviewCurrency() {
        return badge_preview_currency;
    }

    public static boolean smoothConnectionEnabled() {
        return smooth_connection_enabled;
    }

    public static boolean httpsSkinsEnabled() {
        return https_skins_enabled;
    }

    /**
     * Returned regardless of smooth_connection_enabled; the two getters are independent of each
     * other.
     */
    public static SmoothConnectionType smoothConnectionType() {
        return smooth_connection_type;
    }

    public static boolean connectionTimeEnabled() {
        return connection_time_enabled;
    }

    public static boolean oldLogsCleanupEnabled() {
        return old_logs_cleanup_enabled;
    }
}
