package com.example.feature.actionbar;

import com.example.PplMini;
import com.example.config.PplMiniConfig;
import com.example.feature.nametaghider.NametagHiderActionBarTracker;
import com.example.util.assistant.TabInfoAssistant;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_6880;
import net.minecraft.class_9304;

/**
 * Manager for displaying additional information in action bar
 * Displays coordinates and direction with fixed Y offset
 */
@Environment(EnvType.CLIENT)
public class ActionBarInfoManager {
    /**
     * Single shared instance. update and render both read the cached lines and counters kept here,
     * so that state carries over from tick to tick.
     */
    private static final ActionBarInfoManager INSTANCE = new ActionBarInfoManager();

    // Main lines (above coordinates): cached list, updates once per second
    private final List<class_2561> lines = new ArrayList<>();
    // Coordinates line: updates every 5 ticks for smooth position display
    private class_2561 coordsLine = null;
    // Extra info line: updates every 5 ticks together with coordinates
    private class_2561 extraInfoLine = null;
    // Potion timers line: updates once per second
    private class_2561 potionTimersLine = null;
    // Block breaking progress line: updates once per second
    private class_2561 blockBreakingProgressLine = null;
    // Search queries line: updates once per second
    private class_2561 searchQueriesLine = null;
    /**
     * Counts calls to update since the last main refresh. It is incremented before it is compared,
     * so the first main refresh happens on the 20th call.
     */
    private int updateCounter = 0;
    /**
     * Counts calls since the last coordinates refresh. The first refresh happens on the 5th call,
     * so nothing is drawn for the first four ticks.
     */
    private int coordsUpdateCounter = 0;
    /**
     * This is a multiple of COORDS_UPDATE_INTERVAL and both counters start at 0, so every main
     * refresh lands on the same tick as a coordinates refresh.
     */
    private static final int UPDATE_INTERVAL = 20; // Update main info every 20 ticks (once per second)
    private static final int COORDS_UPDATE_INTERVAL = 5; // Update coordinates every 5 ticks (~4 times per second)

    // Action bar Y offset from bottom of screen (higher value = higher position)
    private static final int ACTION_BAR_Y_OFFSET = 85;

    // Right edge padding, currently not used - lines are displayed in center
    @SuppressWarnings("unused")
    private static final int RIGHT_PADDING = 10;

    // Smooth animation for Y offset when adaptive mode is enabled
    private float currentYOffset = ACTION_BAR_Y_OFFSET;
    /**
     * Fraction of the remaining gap to the target offset covered on each render call. It is
     * applied per frame, so the easing runs faster at higher frame rates.
     */
    private static final float ANIMATION_SPEED = 0.15f; // Smooth transition speed

    // Durability change tracking
    private int lastMainHandDurability = -1;
    // Hotbar slot the durability above was read from
    private int lastMainHandSlot = -1;
    /**
     * Counts down once per update call. The durability notice replaces the online count while this
     * is above zero.
     */
    private int durabilityDisplayTime = 0;
    /**
     * The timer is set to this value and decremented in the same update call, so 59 ticks remain
     * after the first tick. The notice is only read during main refreshes, so it appears up to 20
     * ticks late and lasts about three refreshes.
     */
    private static final int DURABILITY_DISPLAY_DURATION = 60; // Show for 3 seconds (60 ticks)

    /**
     * Private so that getInstance is the only way to reach the shared state.
     */
    private ActionBarInfoManager() {
    }

    public static ActionBarInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Converts hex color string (#RRGGBB) to ARGB integer
     */
    private int hexToColor(String hexColor) {
        // Null or empty input falls back to opaque white. Example: "#FF8800" becomes 0xFFFF8800.
        if (hexColor == null || hexColor.isEmpty()) {
            return 0xFFFFFFFF; // Default white
        }

        // The leading '#' is optional, so "FF8800" and "#FF8800" give the same result.
        String cleanHex = hexColor.startsWith("#") ? hexColor.substring(1) : hexColor;

        // Validate hex format
        if (cleanHex.length() != 6) {
            PplMini.LOGGER.warn("Invalid hex color format: " + hexColor + ", using default white");
            return 0xFFFFFFFF; // Default white
        }

        // Six hex digits fit in 24 bits, so parseInt cannot overflow here. The OR sets the alpha
        // byte to 0xFF.
        try {
            // Parse as RGB and add full alpha
            return Integer.parseInt(cleanHex, 16) | 0xFF000000;
        } catch (NumberFormatException e) {
            PplMini.LOGGER.warn("Invalid hex color: " + hexColor + ", using default white", e);
            return 0xFFFFFFFF; // Default white
        }
    }

    /**
     * Converts hex color string to TextColor object
     */
    private class_5251 getTextColorFromHex(String hexColor) {
        // Invalid and missing colours come back as white, so opaque white is the marker for "no
        // custom colour".
        int color = hexToColor(hexColor);
        // If hexToColor returned white (0xFFFFFFFF), treat it as "no color" (will use formatting code)
        // This handles invalid hex colors gracefully
        if (color == 0xFFFFFFFF) {
            // This also catches an explicitly configured "#FFFFFF". Callers then use their own
            // formatting code instead of the config colour.
            return null; // Will use formatting code instead
        }
        // Only reached for colours other than opaque white.
        return class_5251.method_27717(color);
    }

    /**
     * Updates action bar information
     */
    public void update(class_310 client) {
        // Clearing every cached line and resetting durability tracking means that turning the
        // feature back on starts with no stale text. It also takes a fresh durability baseline
        // instead of comparing against an old one.
        if (!PplMiniConfig.actionBarInfoEnabled()) {
            lines.clear();
            coordsLine = null;
            extraInfoLine = null;
            potionTimersLine = null;
            blockBreakingProgressLine = null;
            searchQueriesLine = null;
            durabilityDisplayTime = 0;
            lastMainHandDurability = -1;
            return;
        }

        // Same reset as above when there is no player or world, for example on a menu screen. The
        // reset keeps a durability value from one session from carrying into the next.
        if (client == null || client.field_1724 == null || client.field_1687 == null) {
            lines.clear();
            coordsLine = null;
            extraInfoLine = null;
            potionTimersLine = null;
            blockBreakingProgressLine = null;
            searchQueriesLine = null;
            durabilityDisplayTime = 0;
            lastMainHandDurability = -1;
            return;
        }

        // Track durability for change notification (every tick)
        if (PplMiniConfig.actionBarInfoDurabilityNotificationEnabled()) {
            // Runs every tick, not once per second, so short durability changes between main
            // refreshes are still caught.
            updateDurabilityTracking(client);
        } else {
            durabilityDisplayTime = 0;
            lastMainHandDurability = -1;
        }

        // Update durability display timer
        if (durabilityDisplayTime > 0) {
            // Decrements after tracking. A notification set on this tick therefore starts at 59.
            durabilityDisplayTime--;
        }

        // Both counters advance on every call that gets past the guards above, so they stay in
        // step.
        updateCounter++;
        coordsUpdateCounter++;

        // Search queries are rendered separately above action bar, no need to add to lines

        // Coordinates and direction: update more frequently for smooth position tracking
        boolean shouldUpdateCoords = coordsUpdateCounter >= COORDS_UPDATE_INTERVAL;
        // The counter is reset before the work runs, so an exception in the coordinates block
        // still keeps the 5-tick rhythm.
        if (shouldUpdateCoords) {
            coordsUpdateCounter = 0;
        }

        // Main info: update every second
        boolean shouldUpdateMain = updateCounter >= UPDATE_INTERVAL;
        // Reset up front for the same reason as the coordinates counter.
        if (shouldUpdateMain) {
            updateCounter = 0;
        }

        // Update coordinates and direction more frequently for smooth position display
        if (shouldUpdateCoords) {
            // If this block throws, the previous coordsLine and extraInfoLine stay in place and
            // are drawn again.
            try {
                // Format: "X Y Z" (coordinates separated by spaces)
                int x = (int) Math.floor(client.field_1724.method_23317());
                // Floor before the cast, so negative positions match block coordinates. Example: x
                // = -0.5 gives -1, while a plain cast would give 0.
                int y = (int) Math.floor(client.field_1724.method_23318());
                int z = (int) Math.floor(client.field_1724.method_23321());
                // Example: "-124 64 3071".
                String coords = String.format("%d %d %d", x, y, z);

                // Format additional information (direction, camera pitch, time)
                // Elements are separated by spaces
                class_5250 extraInfo = class_2561.method_43473();
                // Gates the gray single-space separator, so the first shown element never gets a
                // leading space.
                boolean hasExtraInfo = false;

                // Get text colors from config
                class_5251 primaryColor = getTextColorFromHex(PplMiniConfig.actionBarInfoPrimaryColor());
                class_5251 secondaryColor = getTextColorFromHex(PplMiniConfig.actionBarInfoSecondaryColor());

                // Direction (S, W, N, E and intermediate sectors)
                if (PplMiniConfig.actionBarInfoShowDirection()) {
                    // Yaw becomes a label such as "S+" or "W {-X}". An empty label skips the
                    // element and its separator.
                    String direction = getDirection(client.field_1724.method_36454());
                    if (!direction.isEmpty()) {
                        if (hasExtraInfo) {
                            // If this is not the first element, add separator
                            extraInfo.method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080));
                        }
                        class_5250 directionText = class_2561.method_43470(direction);
                        if (primaryColor != null) {
                            directionText.method_10862(class_2583.field_24360.method_27703(primaryColor));
                        } else {
                            directionText.method_27692(class_124.field_1054);
                        }
                        extraInfo.method_10852(directionText);
                        hasExtraInfo = true;
                    }
                }

                // Camera pitch (vertical angle)
                Integer cameraPitch = getCameraPitch(client);
                // Null means pitch is disabled, or set to elytra-only while not gliding.
                if (cameraPitch != null) {
                    if (hasExtraInfo) {
                        // If this is not the first element, add separator
                        extraInfo.method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080));
                    }
                    // Example: 40 gives "[40]" and -12 gives "(-12)".
                    String pitchStr = formatCameraPitch(cameraPitch);
                    class_5250 pitchText = class_2561.method_43470(pitchStr);
                    if (primaryColor != null) {
                        pitchText.method_10862(class_2583.field_24360.method_27703(primaryColor));
                    } else {
                        pitchText.method_27692(class_124.field_1054);
                    }
                    extraInfo.method_10852(pitchText);
                    hasExtraInfo = true;
                }

                // Time - show only if both potion timers and block breaking timer are not shown
                boolean hasPotionTimers = PotionEffectTimer.getFormattedTimers(client) != null;
                // Both helpers are queried here every 5 ticks, while their own lines are rebuilt
                // only once per second.
                boolean hasBlockBreakingProgress = BlockBreakingProgress.getFormattedProgress(client) != null;

                // The clock is dropped whenever a potion timers line or a block breaking line
                // would be shown.
                if (PplMiniConfig.actionBarInfoShowTime() && !hasPotionTimers && !hasBlockBreakingProgress) {
                    String time = getTime(client, PplMiniConfig.actionBarInfoTimeType());
                    if (!time.isEmpty()) {
                        if (hasExtraInfo) {
                            // If this is not the first element, add separator
                            extraInfo.method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080));
                        }
                        class_5250 timeText = class_2561.method_43470(time);
                        if (secondaryColor != null) {
                            timeText.method_10862(class_2583.field_24360.method_27703(secondaryColor));
                        } else {
                            timeText.method_27692(class_124.field_1068);
                        }
                        extraInfo.method_10852(timeText);
                        hasExtraInfo = true;
                    }
                }

                // Store extra info line
                if (hasExtraInfo) {
                    // Replaced when something was built. When every element is off, the line is
                    // cleared.
                    extraInfoLine = extraInfo;
                } else {
                    extraInfoLine = null;
                }

                // The coordinate colour comes from CoordsColorProvider, with the secondary colour
                // passed as the fallback hex. A null result falls back to the formatting code.
                if (PplMiniConfig.actionBarInfoShowCoords()) {
                    // Check coords color mode
                    PplMiniConfig.CoordsColorMode colorMode = PplMiniConfig.actionBarInfoCoordsColorMode();

                    // Get appropriate color using centralized provider
                    class_5251 coordsColor = CoordsColorProvider.getCoordsColor(
                            client,
                            colorMode,
                            PplMiniConfig.actionBarInfoSecondaryColor()
                    );

                    // Apply color or formatting
                    class_5250 coordsText = class_2561.method_43470(coords);
                    if (coordsColor != null) {
                        coordsText.method_10862(class_2583.field_24360.method_27703(coordsColor));
                    } else {
                        coordsText.method_27692(class_124.field_1075);
                    }

                    // Like extraInfoLine, this is cleared when there is nothing to show.
                    coordsLine = coordsText;
                } else {
                    coordsLine = null;
                }
            } catch (Exception e) {
                // Errors are logged and the cached lines are kept. The next attempt is five ticks
                // later.
                PplMini.LOGGER.error("Error updating coordinates and direction", e);
            }
        }

        // Update main info only once per second (cached for performance)
        if (shouldUpdateMain) {
            try {
                // The main lines are rebuilt from scratch once per second. In singleplayer they
                // stay empty.
                lines.clear();

                // Check if we're in singleplayer
                boolean isSingleplayer = client.method_1558() == null;

                // No current server entry means singleplayer. World, online and TPS come from the
                // server tab list, so the whole main block, including potion, breaking and search
                // lines, is skipped.
                if (!isSingleplayer) {
                    // Build main line with World, Online, TPS in one row
                    class_5250 mainLine = class_2561.method_43473();
                    boolean hasMainContent = false;

                    // Get text colors from config
                    class_5251 primaryColor = getTextColorFromHex(PplMiniConfig.actionBarInfoPrimaryColor());
                    class_5251 secondaryColor = getTextColorFromHex(PplMiniConfig.actionBarInfoSecondaryColor());

                    // World (first)
                    if (PplMiniConfig.actionBarInfoShowWorld()) {
                        TabInfoAssistant.World world = TabInfoAssistant.getWorld();
                        // "?" stands in when the tab list has not reported a world.
                        String worldName = world != null ? world.getShortName() : "?";
                        if (hasMainContent) {
                            mainLine.method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1080));
                        }
                        class_5250 worldText = class_2561.method_43470(worldName);
                        if (primaryColor != null) {
                            worldText.method_10862(class_2583.field_24360.method_27703(primaryColor));
                        } else {
                            worldText.method_27692(class_124.field_1065);
                        }
                        mainLine.method_10852(worldText);
                        hasMainContent = true;
                    }

                    // Online or Durability or Elytra info (second)
                    if (PplMiniConfig.actionBarInfoShowOnline()) {
                        // Check if we should show durability notification
                        boolean shouldShowDurability = durabilityDisplayTime > 0;
                        // Only read while the notification timer is active. An empty hand gives
                        // null, and the slot falls through to the online count.
                        Double mainHandDurability = shouldShowDurability ? getMainHandDurability(client) : null;

                        // Check if we're flying with elytra
                        boolean isFlying = isFlyingWithElytra(client);
                        PplMiniConfig.ElytraDisplayMode elytraMode = PplMiniConfig.actionBarInfoElytraMode();
                        // Priority for the second slot: durability notice, then elytra info, then
                        // online count. An active notice suppresses elytra even if its value is
                        // null.
                        boolean shouldShowElytra = !shouldShowDurability && isFlying && elytraMode != PplMiniConfig.ElytraDisplayMode.DISABLED;

                        // Example: 250 max damage with 25 damage shows "90.0%". "%.1f" uses the
                        // default locale, so the decimal mark may be a comma.
                        if (shouldShowDurability && mainHandDurability != null) {
                            // Show durability notification
                            if (hasMainContent) {
                                mainLine.method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1080));
                            }
                            class_5250 durabilityLabel = class_2561.method_43471("actionbar.pplmini.durability");
                            if (secondaryColor != null) {
                                durabilityLabel.method_10862(class_2583.field_24360.method_27703(secondaryColor));
                            } else {
                                durabilityLabel.method_27692(class_124.field_1068);
                            }

                            // Format durability percentage
                            String durabilityStr = String.format("%.1f%%", mainHandDurability);
                            class_5250 durabilityValue = class_2561.method_43470(durabilityStr);
                            if (primaryColor != null) {
                                durabilityValue.method_10862(class_2583.field_24360.method_27703(primaryColor));
                            } else {
                                durabilityValue.method_27692(class_124.field_1060);
                            }

                            mainLine.method_10852(durabilityLabel).method_10852(durabilityValue);
                            hasMainContent = true;
                        } else if (shouldShowElytra) {
                            // Show elytra durability or flight time
                            if (hasMainContent) {
                                mainLine.method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1080));
                            }

                            // Elytra values are computed on the refresh tick, not cached between
                            // refreshes.
                            if (elytraMode == PplMiniConfig.ElytraDisplayMode.PERCENTAGE) {
                                // Show durability percentage
                                Double elytraDurability = getElytraDurability(client);
                                if (elytraDurability != null) {
                                    class_5250 elytraLabel = class_2561.method_43471("actionbar.pplmini.elytra");
                                    if (secondaryColor != null) {
                                        elytraLabel.method_10862(class_2583.field_24360.method_27703(secondaryColor));
                                    } else {
                                        elytraLabel.method_27692(class_124.field_1068);
                                    }

                                    String durabilityStr = String.format("%.1f%%", elytraDurability);
                                    class_5250 durabilityValue = class_2561.method_43470(durabilityStr);
                                    if (primaryColor != null) {
                                        durabilityValue.method_10862(class_2583.field_24360.method_27703(primaryColor));
                                    } else {
                                        durabilityValue.method_27692(class_124.field_1060);
                                    }

                                    mainLine.method_10852(elytraLabel).method_10852(class_2561.method_43470(" ")).method_10852(durabilityValue);
                                    hasMainContent = true;
                                }
                            } else if (elytraMode == PplMiniConfig.ElytraDisplayMode.FLIGHT_TIME) {
                                // Show estimated flight time left
                                Integer flightTimeSeconds = getElytraFlightTime(client);
                                if (flightTimeSeconds != null) {
                                    class_5250 flightTimeText = buildFlightTimeText(flightTimeSeconds, primaryColor, secondaryColor);
                                    mainLine.method_10852(flightTimeText);
                                    hasMainContent = true;
                                }
                            }
                        } else {
                            // Show normal online information
                            int online = TabInfoAssistant.getOnline();
                            int maxOnline = TabInfoAssistant.getMaxOnline();
                            // A count of zero or less shows "?". A maximum of zero or less shows
                            // only the count. Example: 57 and 100 give "57/100".
                            String onlineStr = online > 0 ? (maxOnline > 0 ? online + "/" + maxOnline : String.valueOf(online)) : "?";
                            if (hasMainContent) {
                                mainLine.method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1080));
                            }
                            class_5250 onlineLabel = class_2561.method_43471("actionbar.pplmini.online");
                            if (secondaryColor != null) {
                                onlineLabel.method_10862(class_2583.field_24360.method_27703(secondaryColor));
                            } else {
                                onlineLabel.method_27692(class_124.field_1068);
                            }
                            class_5250 onlineValue = class_2561.method_43470(onlineStr);
                            if (primaryColor != null) {
                                onlineValue.method_10862(class_2583.field_24360.method_27703(primaryColor));
                            } else {
                                onlineValue.method_27692(class_124.field_1060);
                            }
                            mainLine.method_10852(onlineLabel).method_10852(onlineValue);
                            hasMainContent = true;
                        }
                    }

                    // TPS (third)
                    if (PplMiniConfig.actionBarInfoShowTPS()) {
                        double tps = TabInfoAssistant.getTPS();
                        // Zero or negative TPS means no value is known, and shows "?".
                        String tpsStr = tps > 0 ? String.format("%.1f", tps) : "?";
                        if (hasMainContent) {
                            mainLine.method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1080));
                        }
                        class_5250 tpsLabel = class_2561.method_43471("actionbar.pplmini.tps");
                        if (secondaryColor != null) {
                            tpsLabel.method_10862(class_2583.field_24360.method_27703(secondaryColor));
                        } else {
                            tpsLabel.method_27692(class_124.field_1068);
                        }
                        class_5250 tpsValue = class_2561.method_43470(tpsStr);
                        if (primaryColor != null) {
                            tpsValue.method_10862(class_2583.field_24360.method_27703(primaryColor));
                        } else {
                            tpsValue.method_27692(class_124.field_1060);
                        }
                        mainLine.method_10852(tpsLabel).method_10852(tpsValue);
                        hasMainContent = true;
                    }

                    // An empty main line is not added, so no blank row is reserved above the
                    // coordinates.
                    if (hasMainContent) {
                        lines.add(mainLine);
                    }

                    // Update potion timers line
                    class_5250 potionTimers = PotionEffectTimer.getFormattedTimers(client);
                    // Rebuilt only on main refreshes, so the timers advance in one-second steps.
                    if (potionTimers != null) {
                        potionTimersLine = potionTimers;
                    } else {
                        potionTimersLine = null;
                    }

                    // Update block breaking progress line
                    class_5250 blockBreakingProgress = BlockBreakingProgress.getFormattedProgress(client);
                    if (blockBreakingProgress != null) {
                        blockBreakingProgressLine = blockBreakingProgress;
                    } else {
                        blockBreakingProgressLine = null;
                    }

                    // Update search queries line
                    class_5250 searchLine = SearchQueryActionBarLine.getFormattedSearches(client);
                    if (searchLine != null) {
                        searchQueriesLine = searchLine;
                    } else {
                        searchQueriesLine = null;
                    }
                }
            } catch (Exception e) {
                // Only the main lines are cleared here. The potion, breaking and search lines keep
                // their last values.
                PplMini.LOGGER.error("Error updating action bar info", e);
                lines.clear();
            }
        }
    }

    /**
     * Converts yaw to a direction label with optional coordinate change notation
     * Example: "S" or "S {+Z}" if coordinate change notation is enabled
     * Uses 30-degree sectors (12 sectors in total)
     * Sectors are shifted by 15 degrees so axis directions (W, N, E, S) are in the middle of their sectors
     */
    private String getDirection(float yaw) {
        // Normalize yaw to 0-360 range
        yaw = ((yaw % 360) + 360) % 360;

        // Shift yaw by 15 degrees so that axis directions are in the middle of sectors
        float shiftedYaw = (yaw + 15.0f) % 360;
        // Java float % keeps the sign, so the normalization above adds 360 before taking the
        // second modulo. Example: -90 gives 270. The result is already in [0, 360), and +15 mod
        // 360 stays non-negative, so this branch does not fire.
        if (shiftedYaw < 0) {
            shiftedYaw += 360;
        }

        // Convert to sector: 0-11 (divide 360 degrees by 30 degrees = 12 sectors)
        int sector = (int) (shiftedYaw / 30.0f);

        // Wrap to 0-11 range (should not be necessary, but for safety)
        sector = sector % 12;
        // shiftedYaw is below 360, so the sector is always 0 to 11. Examples: yaw 0 → 15 → sector
        // 0 "S"; yaw 100 → 115 → sector 3 "W"; yaw 340 → 355 → sector 11 "-S". Each axis label
        // covers ±15° around it.
        if (sector < 0) {
            sector += 12;
        }

        // Map sectors (shifted yaw ranges) to directions
        // Sector 0: 0-30 -> South
        // Sector 1: 30-60 -> South+
        // Sector 2: 60-90 -> -West
        // Sector 3: 90-120 -> West
        // Sector 4: 120-150 -> West+
        // Sector 5: 150-180 -> -North
        // Sector 6: 180-210 -> North
        // Sector 7: 210-240 -> North+
        // Sector 8: 240-270 -> -East
        // Sector 9: 270-300 -> East
        // Sector 10: 300-330 -> East+
        // Sector 11: 330-360 -> -South
        String directionStr;
        // A prefix "-" means the player is turning towards that axis. A suffix "+" means they have
        // just passed it. coordChange names the coordinate that grows or shrinks when walking that
        // way.
        String coordChange;

        switch (sector) {
            case 0: // 0-30: South
                directionStr = "S";
                coordChange = "+Z";
                break;
            case 1: // 30-60: South+
                directionStr = "S+";
                coordChange = "+Z";
                break;
            case 2: // 60-90: -West
                directionStr = "-W";
                coordChange = "-X";
                break;
            case 3: // 90-120: West
                directionStr = "W";
                coordChange = "-X";
                break;
            case 4: // 120-150: West+
                directionStr = "W+";
                coordChange = "-X";
                break;
            case 5: // 150-180: -North
                directionStr = "-N";
                coordChange = "-Z";
                break;
            case 6: // 180-210: North
                directionStr = "N";
                coordChange = "-Z";
                break;
            case 7: // 210-240: North+
                directionStr = "N+";
                coordChange = "-Z";
                break;
            case 8: // 240-270: -East
                directionStr = "-E";
                coordChange = "+X";
                break;
            case 9: // 270-300: East
                directionStr = "E";
                coordChange = "+X";
                break;
            case 10: // 300-330: East+
                directionStr = "E+";
                coordChange = "+X";
                break;
            case 11: // 330-360: -South
                directionStr = "-S";
                coordChange = "+Z";
                break;
            // Not reachable for sectors 0 to 11. It keeps both variables definitely assigned.
            default:
                directionStr = "?";
                coordChange = "";
                break;
        }

        // Optionally add coordinate increase/decrease notation
        if (PplMiniConfig.actionBarInfoShowDirectionCoords()) {
            // Example: "S {+Z}".
            directionStr += " {" + coordChange + "}";
        }

        return directionStr;
    }

    /**
     * Gets camera pitch (vertical angle) based on configuration
     * Returns null if should not be shown, otherwise returns pitch value as integer
     */
    private Integer getCameraPitch(class_310 client) {
        // The mode is read on every call, so a config change applies at the next coordinates
        // refresh.
        PplMiniConfig.CameraPitchMode mode = PplMiniConfig.actionBarInfoCameraPitchMode();

        if (mode == PplMiniConfig.CameraPitchMode.DISABLED) {
            return null;
        }

        if (client.field_1724 == null) {
            return null;
        }

        // Check if should show based on mode
        if (mode == PplMiniConfig.CameraPitchMode.ELYTRA_ONLY) {
            // Check if player is flying with elytra
            if (!isFlyingWithElytra(client)) {
                return null;
            }
        }

        // Get camera pitch (vertical angle: -90 = straight up, 0 = horizontal, 90 = straight down)
        float pitch = client.field_1724.method_36455();

        // Round to integer
        return Math.round(pitch);
    }

    /**
     * Formats camera pitch with brackets based on value
     * If pitch is between 35 and 45, returns in square brackets: [value]
     * Otherwise returns in parentheses: (value)
     */
    private String formatCameraPitch(int pitch) {
        // Both bounds are inclusive. Pitch is rounded before this check, so 34.6 counts as 35.
        if (pitch >= 35 && pitch <= 45) {
            return "[" + pitch + "]";
        } else {
            return "(" + pitch + ")";
        }
    }

    /**
     * Checks if player is currently flying with elytra
     */
    private boolean isFlyingWithElytra(class_310 client) {
        if (client.field_1724 == null) {
            return false;
        }

        // Check if player has elytra equipped in chest slot
        class_1799 chestplate = client.field_1724.method_6118(class_1304.field_6174);
        // Only a stack of the checked item type in the chest slot counts. Any other chest item
        // returns false.
        if (chestplate == null || chestplate.method_7960() || !chestplate.method_31574(class_1802.field_8833)) {
            return false;
        }

        // Being in the air and moving downwards is treated as gliding
        boolean notOnGround = !client.field_1724.method_24828();
        // The player must be airborne with vertical velocity below -0.1. Level or climbing flight,
        // such as firework boosts, does not count as gliding here.
        boolean hasNegativeVelocity = client.field_1724.method_18798().field_1351 < -0.1; // Falling or gliding

        return notOnGround && hasNegativeVelocity;
    }

    /**
     * Calculates elytra durability percentage
     * Returns durability as percentage (0.1-100.0) or null if no elytra
     */
    private Double getElytraDurability(class_310 client) {
        if (client.field_1724 == null) {
            return null;
        }

        // Get elytra from chest slot
        class_1799 chestplate = client.field_1724.method_6118(class_1304.field_6174);
        if (chestplate == null || chestplate.method_7960() || !chestplate.method_31574(class_1802.field_8833)) {
            return null;
        }

        // Calculate durability percentage using ItemStack methods
        int maxDamage = chestplate.method_7936();
        // Items with no max damage cannot produce a percentage. This also guards the division
        // below.
        if (maxDamage <= 0) {
            return null;
        }

        int damage = chestplate.method_7919();
        int remaining = maxDamage - damage;
        // Example: 432 max damage with 216 damage gives 50.0%.
        double percentage = ((double) remaining / maxDamage) * 100.0;

        // Clamp between 0.1% and 100%
        if (percentage < 0.1) {
            // A fully used elytra still shows 0.1% rather than 0.0%.
            percentage = 0.1;
        }
        if (percentage > 100.0) {
            percentage = 100.0;
        }

        return percentage;
    }

    /**
     * Calculates estimated flight time left with elytra (in seconds)
     * Returns time in seconds or null if no elytra
     */
    private Integer getElytraFlightTime(class_310 client) {
        if (client.field_1724 == null) {
            return null;
        }

        // Get elytra from chest slot
        class_1799 chestplate = client.field_1724.method_6118(class_1304.field_6174);
        if (chestplate == null || chestplate.method_7960() || !chestplate.method_31574(class_1802.field_8833)) {
            return null;
        }

        // Calculate flight time based on durability remaining
        int maxDamage = chestplate.method_7936();
        if (maxDamage <= 0) {
            return null;
        }

        int damage = chestplate.method_7919();
        // Remaining durability read as seconds of gliding. Example: 125 remaining shows as 2
        // minutes 5 seconds.
        int remaining = maxDamage - damage;

        // One second of flight per remaining durability point
        return remaining;
    }

    /**
     * Gets current time (game or IRL) based on configuration
     * Game time: converts minecraft time (0-24000 ticks) to HH:MM format
     * IRL time: uses system time
     */
    private String getTime(class_310 client, PplMiniConfig.TimeType timeType) {
        // IRL time uses LocalTime.now(), so it follows the system default time zone.
        if (timeType == PplMiniConfig.TimeType.IRL) {
            // IRL time - use system time
            LocalTime now = LocalTime.now();
            return String.format("%02d:%02d", now.getHour(), now.getMinute());
        } else {
            // Game time - convert from minecraft ticks
            if (client.field_1687 == null) {
                return "";
            }

            // Minecraft time: 0 = 6:00 AM, 6000 = 12:00 PM, 12000 = 6:00 PM, 18000 = 12:00 AM
            // 24000 ticks = 24 hours
            // Convert to 24-hour format: HH:MM
            long timeOfDay = client.field_1687.method_8532() % 24000;
            // Tick 0 is 6:00 AM, so shift by 6 hours
            int hours = (int) (((timeOfDay / 1000) + 6) % 24);
            // Example: time of day 13500 gives (13 + 6) % 24 = 19 hours and 500 * 60 / 1000 = 30
            // minutes, shown as "19:30". 23999 gives "05:59".
            int minutes = (int) ((timeOfDay % 1000) * 60 / 1000);

            return String.format("%02d:%02d", hours, minutes);
        }
    }

    /**
     * Renders additional information above action bar
     * Coordinates and direction are bound to action bar (appear above it)
     */
    public void render(class_332 context, class_310 client) {
        // There is no font before the client is fully initialised, so nothing can be measured or
        // drawn.
        if (client.field_1772 == null) {
            return;
        }

        boolean hasLines = !lines.isEmpty();
        boolean hasCoords = coordsLine != null;
        boolean hasExtraInfo = extraInfoLine != null;
        boolean hasPotionTimers = potionTimersLine != null;
        boolean hasBlockBreakingProgress = blockBreakingProgressLine != null;
        boolean hasSearchQueries = searchQueriesLine != null;

        // Returns before the animation step, so currentYOffset only moves while something is
        // drawn. It resumes from its last value.
        if (!hasLines && !hasCoords && !hasExtraInfo && !hasPotionTimers && !hasBlockBreakingProgress && !hasSearchQueries) {
            return;
        }

        // The vertical layout is anchored to the screen bottom. Each row is one font height plus a
        // 3px gap.
        int screenHeight = context.method_51443();
        int screenWidth = context.method_51421();
        // Render lines above action bar as if it is a separate bar
        // Line height: font height (usually 9px) plus spacing between lines (3px)
        int lineHeight = client.field_1772.field_2000 + 3;

        // Calculate dynamic Y offset for adaptive positioning
        float targetYOffset = ACTION_BAR_Y_OFFSET;

        // If adaptive positioning is enabled, check for other HUD elements and adjust position
        if (PplMiniConfig.actionBarInfoAdaptivePositioningEnabled()) {
            // Each active overlay raises the target by its own height plus the configured spacing,
            // so they stack instead of overlapping.
            int spacing = PplMiniConfig.actionBarInfoAdaptiveSpacing();

            // Check if vanilla action bar message is active
            VanillaActionBarTracker vanillaTracker = VanillaActionBarTracker.getInstance();
            if (vanillaTracker.hasActiveOverlayMessage()) {
                int overlayHeight = vanillaTracker.getActiveOverlayMessageHeight(client);
                targetYOffset += overlayHeight + spacing;
            }

            // Check if NametagHider action bar is being used
            NametagHiderActionBarTracker nametagTracker = NametagHiderActionBarTracker.getInstance();
            if (nametagTracker.isDisplayingName()) {
                int nametagHeight = nametagTracker.getDisplayHeight(client);
                targetYOffset += nametagHeight + spacing;
            }
        }

        // Smooth animation: interpolate current offset towards target
        float difference = targetYOffset - currentYOffset;
        // Eases 15% of the gap per frame, then snaps within 0.1 so the offset settles. Example:
        // target 115 from 85 gives 89.5 on the first frame.
        if (Math.abs(difference) > 0.1f) {
            currentYOffset += difference * ANIMATION_SPEED;
        } else {
            currentYOffset = targetYOffset;
        }

        // Use rounded offset for rendering
        int yOffset = Math.round(currentYOffset);

        // Right padding is not used, text is centered
        @SuppressWarnings("unused")
        int rightPadding = 10;

        // Render main lines (World | Online | TPS, etc.) - cached for performance
        int lineIndex = lines.size() - 1;
        // Main lines are stacked upwards from the base offset. lineIndex ends at -1, so every
        // following row is drawn below the base line.
        for (class_2561 line : lines) {
            // Example: height 480, offset 85, row height 12, one main line. The main line is at y
            // 395, coordinates at 407, potions at 419, breaking at 431 and search at 443.
            int y = screenHeight - yOffset - (lineIndex * lineHeight);
            // Center text
            int textWidth = client.field_1772.method_27525(line);
            int x = (screenWidth - textWidth) / 2; // No padding - center text

            context.method_51439(client.field_1772, line, x, y, 0xFFFFFFFF, true);
            lineIndex--;
        }

        // Render line with coordinates and direction - centered on screen
        // Combined line: coordinates followed by additional info
        if (hasCoords || hasExtraInfo) {
            // lineIndex is -1 here even when there are no main lines, so this row keeps its
            // position whether or not the main line is shown.
            int y = screenHeight - yOffset - (lineIndex * lineHeight);

            if (hasCoords && hasExtraInfo) {
                // Both coordinates and extra info - combine them with spacing
                int coordsWidth = client.field_1772.method_27525(coordsLine);
                int extraWidth = client.field_1772.method_27525(extraInfoLine);
                // The coordinates and the extra info are centred together as one group.
                int spacing = 5;
                int totalWidth = coordsWidth + extraWidth + spacing;
                // Example: on a 400px screen, 60px coordinates and 40px extra info give a total of
                // 105, start at x 147, and the extra info at x 212.
                int startX = (screenWidth - totalWidth) / 2; // No padding - center text

                context.method_51439(client.field_1772, coordsLine, startX, y, 0xFFFFFFFF, true);
                // Extra info is positioned to the right of coordinates with spacing
                int extraX = startX + coordsWidth + spacing;
                context.method_51439(client.field_1772, extraInfoLine, extraX, y, 0xFFFFFFFF, true);
            } else if (hasCoords) {
                // Only coordinates - center it
                int coordsWidth = client.field_1772.method_27525(coordsLine);
                int coordsX = (screenWidth - coordsWidth) / 2; // No padding - center text
                context.method_51439(client.field_1772, coordsLine, coordsX, y, 0xFFFFFFFF, true);
            } else if (hasExtraInfo) {
                // Only extra info - center it
                int textWidth = client.field_1772.method_27525(extraInfoLine);
                int x = (screenWidth - textWidth) / 2; // No padding - center text
                context.method_51439(client.field_1772, extraInfoLine, x, y, 0xFFFFFFFF, true);
            }
            // Each optional row must move the index down after drawing, or the next row would
            // overlap it.
            lineIndex--;
        }

        // Render potion timers line
        if (hasPotionTimers) {
            // Drawn one row below the coordinates row, whether or not that row was shown.
            int y = screenHeight - yOffset - (lineIndex * lineHeight);
            int textWidth = client.field_1772.method_27525(potionTimersLine);
            int x = (screenWidth - textWidth) / 2;
            context.method_51439(client.field_1772, potionTimersLine, x, y, 0xFFFFFFFF, true);
            lineIndex--;
        }

        // Render block breaking progress line (below potion timers)
        if (hasBlockBreakingProgress) {
            int y = screenHeight - yOffset - (lineIndex * lineHeight);
            // Center text
            int textWidth = client.field_1772.method_27525(blockBreakingProgressLine);
            int x = (screenWidth - textWidth) / 2; // Center text

            context.method_51439(client.field_1772, blockBreakingProgressLine, x, y, 0xFFFFFFFF, true);
            lineIndex--;
        }

        // Render search queries line
        // Search queries are rendered one line below the last element
        if (hasSearchQueries) {
            // The last row, so the index is not decremented afterwards.
            int y = screenHeight - yOffset - (lineIndex * lineHeight);
            int textWidth = client.field_1772.method_27525(searchQueriesLine);
            int x = (screenWidth - textWidth) / 2;

            context.method_51439(client.field_1772, searchQueriesLine, x, y, 0xFFFFFFFF, true);
        }

    }

    /**
     * Updates durability tracking for change notification
     */
    private void updateDurabilityTracking(class_310 client) {
        // -1 is the "no baseline" marker. Any non-measurable state resets it, so the next
        // measurable tick only records a value.
        if (client.field_1724 == null) {
            lastMainHandDurability = -1;
            return;
        }

        class_1799 mainHand = client.field_1724.method_6047();
        if (mainHand == null || mainHand.method_7960()) {
            lastMainHandDurability = -1;
            return;
        }

        int maxDamage = mainHand.method_7936();
        if (maxDamage <= 0) {
            lastMainHandDurability = -1;
            return;
        }

        // Calculate current durability
        int currentDamage = mainHand.method_7919();
        int currentDurability = maxDamage - currentDamage;

        // If this is the first check, or another hotbar slot is selected, just store the value
        int selectedSlot = client.field_1724.method_31548().method_67532();
        if (lastMainHandDurability == -1 || selectedSlot != lastMainHandSlot) {
            // The first reading after a reset or a slot change only stores the value, so picking
            // up or switching to a tool never triggers the notice.
            lastMainHandDurability = currentDurability;
            lastMainHandSlot = selectedSlot;
            return;
        }

            // Compares remaining points, not percentages, so a single point of wear is enough to
            // trigger.
            if (currentDurability != lastMainHandDurability) {
                // Any increase counts as a repair here. Without mending it is ignored, for example
                // an anvil repair.
                boolean isRepair = currentDurability > lastMainHandDurability;
                boolean hasMending = hasMending(client);

                // Show notification when durability decreased,
                // or when it increased on a tool with mending
                if (!isRepair || hasMending) {
                    // Restarting the timer on each change keeps the notice up while the tool keeps
                    // wearing.
                    durabilityDisplayTime = DURABILITY_DISPLAY_DURATION;
                }
            }

        // Reached whether or not a notice was shown, so every tick compares against the previous
        // tick.
        lastMainHandDurability = currentDurability;
    }

    /**
     * Gets main hand tool durability percentage
     * Returns durability as percentage (0-100) or null if no tool
     */
    private Double getMainHandDurability(class_310 client) {
        if (client.field_1724 == null) {
            return null;
        }

        class_1799 mainHand = client.field_1724.method_6047();
        if (mainHand == null || mainHand.method_7960()) {
            return null;
        }

        int maxDamage = mainHand.method_7936();
        if (maxDamage <= 0) {
            return null;
        }

        int damage = mainHand.method_7919();
        int remaining = maxDamage - damage;
        // Example: 1561 max damage with 780 damage gives about 50.0%.
        double percentage = (double) remaining / maxDamage * 100.0;

        // Clamp between 0 and 100
        if (percentage < 0) {
            // Clamps a negative remainder so it never shows a negative percentage.
            percentage = 0.0;
        }
        if (percentage > 100.0) {
            percentage = 100.0;
        }

        return percentage;
    }

    /**
     * Checks if main hand tool has mending enchantment
     */
    public boolean hasMending(class_310 client) {
        // Requires both player and world. Without them the answer is false, so no notice is
        // triggered.
        if (client.field_1724 == null || client.field_1687 == null) {
            return false;
        }

        class_1799 mainHand = client.field_1724.method_6047();
        if (mainHand == null || mainHand.method_7960()) {
            return false;
        }

        // Check if tool has mending enchantment
        class_9304 enchantments = class_1890.method_57532(mainHand);
        if (enchantments == null) {
            return false;
        }

        // Check for mending enchantment by iterating through all enchantments
        for (class_6880<class_1887> entry : enchantments.method_57534()) {
            // Matches by registry key rather than by object identity.
            if (entry.method_40226(class_1893.field_9101.method_29177())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when player gains experience
     */
    public void onExperienceGained(class_310 client) {
        // Respects the same toggle as the per-tick durability tracking.
        if (!PplMiniConfig.actionBarInfoDurabilityNotificationEnabled()) {
            return;
        }

        // If the tool has mending and player gained XP, show durability notification
        if (hasMending(client)) {
            // Fires on any XP gain while holding a mending item, even when durability has not
            // changed yet.
            durabilityDisplayTime = DURABILITY_DISPLAY_DURATION;
        }
    }

    /**
     * Builds flight time text: label followed by [minutes label seconds label]
     */
    private class_5250 buildFlightTimeText(int seconds, class_5251 primaryColor, class_5251 secondaryColor) {
        // Shape: label, then "[", minutes, minutes label, seconds, seconds label, "]". Numbers use
        // the primary colour and labels and brackets use the secondary colour.
        class_5250 result = class_2561.method_43473();
        // Example: 125 seconds gives 2 minutes and 5 seconds. Seconds are always 0 to 59.
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;

        // Main label
        class_5250 label = class_2561.method_43471("actionbar.pplmini.flight_time");
        if (secondaryColor != null) {
            label.method_10862(class_2583.field_24360.method_27703(secondaryColor));
        } else {
            label.method_27692(class_124.field_1068);
        }
        result.method_10852(label);

        // Open bracket
        class_5250 bracketOpen = class_2561.method_43470("[");
        if (secondaryColor != null) {
            bracketOpen.method_10862(class_2583.field_24360.method_27703(secondaryColor));
        } else {
            bracketOpen.method_27692(class_124.field_1068);
        }
        result.method_10852(bracketOpen);

        // Minutes number + label
        class_5250 minutesNum = class_2561.method_43470(String.valueOf(minutes));
        if (primaryColor != null) {
            minutesNum.method_10862(class_2583.field_24360.method_27703(primaryColor));
        } else {
            minutesNum.method_27692(class_124.field_1060);
        }
        result.method_10852(minutesNum);

        class_5250 minutesLabel = class_2561.method_43471("actionbar.pplmini.minutes");
        if (secondaryColor != null) {
            minutesLabel.method_10862(class_2583.field_24360.method_27703(secondaryColor));
        } else {
            minutesLabel.method_27692(class_124.field_1068);
        }
        result.method_10852(minutesLabel);

        // Seconds number + label
        class_5250 secondsNum = class_2561.method_43470(String.valueOf(remainingSeconds));
        if (primaryColor != null) {
            secondsNum.method_10862(class_2583.field_24360.method_27703(primaryColor));
        } else {
            secondsNum.method_27692(class_124.field_1060);
        }
        result.method_10852(secondsNum);

        class_5250 secondsLabel = class_2561.method_43471("actionbar.pplmini.seconds");
        if (secondaryColor != null) {
            secondsLabel.method_10862(class_2583.field_24360.method_27703(secondaryColor));
        } else {
            secondsLabel.method_27692(class_124.field_1068);
        }
        result.method_10852(secondsLabel);

        // Close bracket
        class_5250 bracketClose = class_2561.method_43470("]");
        if (secondaryColor != null) {
            bracketClose.method_10862(class_2583.field_24360.method_27703(secondaryColor));
        } else {
            bracketClose.method_27692(class_124.field_1068);
        }
        result.method_10852(bracketClose);

        return result;
    }

}
