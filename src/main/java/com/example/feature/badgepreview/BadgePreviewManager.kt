package com.example.feature.badgepreview

import com.example.PplMini
import com.example.util.NametagCache

import kotlin.jvm.JvmStatic

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1657
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_310
import net.minecraft.class_5250
import net.minecraft.class_5251

/**
 * Manages the temporary badge/paint preview for the local player.
 */
@Environment(EnvType.CLIENT)
object BadgePreviewManager {
    /**
     * Expiry uses a strict '>' check, so at exactly 120000 ms elapsed the preview still counts as
     * active.
     */
    private const val PREVIEW_DURATION_MS = 120000L // 2 minutes

    /**
     * The flag is authoritative; paint and both badge slots may each be null while a preview is
     * active.
     */
    private var isPreviewActive = false
    private var previewStartTime = 0L
    private var previewPaint: Paint? = null
    private var previewBadge1: Badge? = null
    private var previewBadge2: Badge? = null

    /**
     * Loads saved preview state from storage.
     * If state is valid and not expired, restores it.
     */
    @JvmStatic
    fun loadSavedState() {
        val savedState = BadgePreviewStorage.load()
        if (savedState != null) {
            // Check if preview has expired
            if (System.currentTimeMillis() - savedState.startTime > PREVIEW_DURATION_MS) {
                // Preview expired, clear storage
                BadgePreviewStorage.clear()
                // Expired state is removed so it is not checked again on the next load.
                return
            }

            // Find entities by ID from loaded config
            previewPaint = savedState.paintId?.let { GibraltarConfigLoader.getPaintById(it) }
            // As with the paint, an id absent from the loaded config resolves to null and that
            // slot is left empty.
            previewBadge1 = savedState.badge1Id?.let { GibraltarConfigLoader.getBadgeById(it) }
            previewBadge2 = savedState.badge2Id?.let { GibraltarConfigLoader.getBadgeById(it) }

            // Restore preview state
            previewStartTime = savedState.startTime
            // Reuses the saved start time, so the countdown continues from the original start
            // instead of restarting.
            isPreviewActive = true

            PplMini.LOGGER.info(
                "Restored badge preview state: paint={}, badge1={}, badge2={}, remaining={}s",
                previewPaint?.name,
                previewBadge1?.name,
                previewBadge2?.name,
                getRemainingTimeSeconds()
            )
        }
    }

    /**
     * Starts a new preview with the specified components.
     * Overwrites any existing preview and restarts its duration.
     * Persists the state via BadgePreviewStorage.
     */
    @JvmStatic
    fun startPreview(paint: Paint?, badge1: Badge?, badge2: Badge?) {
        previewPaint = paint
        previewBadge1 = badge1
        previewBadge2 = badge2
        // Set before saving so the persisted and in-memory timestamps are identical.
        previewStartTime = System.currentTimeMillis()
        isPreviewActive = true

        // Persist state
        BadgePreviewStorage.save(paint?.id, badge1?.id, badge2?.id, previewStartTime)

        // Invalidate nametag cache for local player
        val client = class_310.method_1551()
        // With no local player there is no cached nametag to drop, so invalidation is skipped.
        val clientPlayer = client.field_1724
        if (clientPlayer != null) {
            val playerUUID = clientPlayer.method_5667()
            NametagCache.invalidateCache(playerUUID)
        }
    }

    /**
     * Stops the active preview immediately.
     * Clears the persisted state.
     */
    @JvmStatic
    fun stopPreview() {
        isPreviewActive = false
        previewPaint = null
        previewBadge1 = null
        previewBadge2 = null

        // Clear persisted state
        BadgePreviewStorage.clear()

        // Invalidate nametag cache for local player
        val client = class_310.method_1551()
        val clientPlayer = client.field_1724
        if (clientPlayer != null) {
            val playerUUID = clientPlayer.method_5667()
            NametagCache.invalidateCache(playerUUID)
        }
    }

    /**
     * Checks if preview is currently active and hasn't expired.
     * Automatically stops preview if it has expired.
     */
    @JvmStatic
    fun isPreviewActive(): Boolean {
        if (!isPreviewActive) {
            return false
        }

        val elapsed = System.currentTimeMillis() - previewStartTime
        if (elapsed > PREVIEW_DURATION_MS) {
            // Preview expired
            val wasActive = isPreviewActive
            // stopPreview also clears storage, so an expired preview is never restored by
            // loadSavedState.
            stopPreview()
            // Invalidate nametag cache after expiration
            if (wasActive) {
                val client = class_310.method_1551()
                val clientPlayer = client.field_1724
                if (clientPlayer != null) {
                    val playerUUID = clientPlayer.method_5667()
                    NametagCache.invalidateCache(playerUUID)
                }
            }
            return false
        }

        return true
    }

    /**
     * Checks if preview has expired and stops it if necessary.
     */
    @JvmStatic
    fun checkAndExpirePreview() {
        // Expiry itself is handled inside isPreviewActive(), which stops a timed-out preview as a
        // side effect.
        if (isPreviewActive) {
            // This will automatically stop the preview if expired
            isPreviewActive()
        }
    }

    /**
     * Gets the formatted name for preview mode.
     * Returns null if preview is not active or player is not the local player.
     *
     * @param client Minecraft client instance
     * @param player Entity player (for gradient name generation)
     * @param originalName Original player name (unused in preview mode)
     * @return Formatted Text with badges and gradient preview name, or null
     */
    @JvmStatic
    fun getPreviewFormattedName(
        client: class_310,
        player: class_1657,
        originalName: class_2561
    ): class_2561? {
        // Null when no local player exists, for example outside a world.
        val clientPlayer = client.field_1724 ?: return null
        if (player.method_5667() != clientPlayer.method_5667()) {
            // Preview only applies to local player
            return null
        }

        // May stop an expired preview here, so rendering can end a preview without any other call.
        if (!isPreviewActive()) {
            return null
        }

        // Output order is badge1, badge2, then the name; each badge carries its own trailing
        // space.
        val result = class_2561.method_43473()

        // Add badges first
        if (previewBadge1 != null) {
            result.method_10852(createBadgeText(previewBadge1!!))
        }
        if (previewBadge2 != null) {
            result.method_10852(createBadgeText(previewBadge2!!))
        }

        // Add gradient name (always uses paint if available, otherwise original name)
        val nameText = if (previewPaint != null) {
            // Built from the name's plain string, so only the paint colors style the result.
            createGradientText(player.method_5477().string, previewPaint!!.meta.colors)
        } else {
            // Without a paint, the player's own name component is used and no gradient is applied.
            player.method_5477().method_27661()
        }
        result.method_10852(nameText)

        return result
    }

    /**
     * Creates a Text component with badge character and color.
     */
    private fun createBadgeText(badge: Badge): class_5250 {
        val badgeText = class_2561.method_43470(badge.meta.character)
        val color = parseHexColor(badge.meta.color)
        if (color != null) {
            badgeText.method_10862(class_2583.field_24360.method_27703(color))
        }
        // Add spacing between badges
        return badgeText.method_10852(class_2561.method_43470(" "))
    }

    /**
     * Creates a gradient text from a string and color list.
     * Distributes colors evenly across the characters.
     */
    @JvmStatic
    fun createGradientText(text: String, colors: List<String>): class_5250 {
        if (colors.isEmpty()) {
            return class_2561.method_43470(text)
        }

        if (colors.size == 1) {
            // Single color, apply to entire text
            val color = parseHexColor(colors[0])
            val result = class_2561.method_43470(text)
            if (color != null) {
                result.method_10862(class_2583.field_24360.method_27703(color))
            }
            return result
        }

        // Multiple colors, create gradient
        val result = class_2561.method_43473()
        // Splits by UTF-16 char, so a surrogate pair becomes two separate components.
        val chars = text.toCharArray()

        for (i in chars.indices) {
            // Spreads 0..1 across characters: 5 chars give 0, 0.25, 0.5, 0.75, 1.0; one char gets
            // 0.
            val progress = if (chars.size > 1) {
                i.toFloat() / (chars.size - 1).toFloat()
            } else {
                0f
            }

            // A null color leaves that character unstyled rather than dropping it.
            val color = interpolateColor(colors, progress)
            val charText = class_2561.method_43470(chars[i].toString())
            if (color != null) {
                charText.method_10862(class_2583.field_24360.method_27703(color))
            }
            result.method_10852(charText)
        }

        return result
    }

    /**
     * Interpolates between colors based on progress (0.0 to 1.0).
     */
    private fun interpolateColor(colors: List<String>, progress: Float): class_5251? {
        if (colors.isEmpty()) {
            return null
        }

        if (colors.size == 1) {
            return parseHexColor(colors[0])
        }

        // Calculate which segment we're in
        val segmentSize = 1.0f / (colors.size - 1).toFloat()
        // With 3 colors, segmentSize is 0.5; progress 0.75 gives segment 1 at 0.5. Progress 1.0 is
        // clamped to segment 1 at 1.0, so the last character gets the final color.
        val segmentIndex = (progress / segmentSize).toInt().coerceIn(0, colors.size - 2)
        val segmentProgress = (progress - (segmentIndex * segmentSize)) / segmentSize

        // Interpolate between color at segmentIndex and segmentIndex+1
        val color1 = parseHexColorToInt(colors[segmentIndex])
        // If either endpoint fails to parse, the first color is used, and it may itself be null.
        val color2 = parseHexColorToInt(colors[segmentIndex + 1])

        if (color1 != null && color2 != null) {
            val interpolated = interpolateColorInt(color1, color2, segmentProgress)
            return class_5251.method_27717(interpolated)
        }

        // Fallback to first color if parsing fails
        return parseHexColor(colors[0])
    }

    /**
     * Interpolates between two color integers.
     */
    private fun interpolateColorInt(color1: Int, color2: Int, progress: Float): Int {
        // Only the low 24 bits are read; any alpha byte is ignored.
        val r1 = (color1 shr 16) and 0xFF
        val g1 = (color1 shr 8) and 0xFF
        val b1 = color1 and 0xFF

        val r2 = (color2 shr 16) and 0xFF
        val g2 = (color2 shr 8) and 0xFF
        val b2 = color2 and 0xFF

        // toInt truncates: 0 and 255 at progress 0.5 give 127.
        val r = ((r1 * (1.0f - progress) + r2 * progress).toInt()).coerceIn(0, 255)
        val g = ((g1 * (1.0f - progress) + g2 * progress).toInt()).coerceIn(0, 255)
        val b = ((b1 * (1.0f - progress) + b2 * progress).toInt()).coerceIn(0, 255)

        return (r shl 16) or (g shl 8) or b
    }

    /**
     * Parses a hex color string (#RRGGBB) to a text color.
     */
    private fun parseHexColor(hex: String): class_5251? {
        val colorInt = parseHexColorToInt(hex) ?: return null
        return class_5251.method_27717(colorInt)
    }

    /**
     * Parses a hex color string (#RRGGBB) to RGB integer.
     */
    private fun parseHexColorToInt(hex: String): Int? {
        // The '#' is optional, but exactly six digits are required, so "#FFF" is rejected.
        val cleanHex = if (hex.startsWith("#")) hex.substring(1) else hex
        if (cleanHex.length != 6) {
            return null
        }

        return try {
            cleanHex.toInt(16)
        } catch (e: NumberFormatException) {
            null
        }
    }

    /**
     * Gets the remaining time in seconds until preview expires.
     * Returns 0 if preview is not active.
     */
    @JvmStatic
    fun getRemainingTimeSeconds(): Int {
        // May expire and stop the preview before the remaining time is computed.
        if (!isPreviewActive()) {
            return 0
        }

        val elapsed = System.currentTimeMillis() - previewStartTime
        val remaining = PREVIEW_DURATION_MS - elapsed
        // Truncates: 59999 ms left reports 59 s; never negative.
        return (remaining / 1000).toInt().coerceAtLeast(0)
    }

    /**
     * Gets the formatted remaining time string (M:SS).
     */
    @JvmStatic
    fun getRemainingTimeFormatted(): String {
        val totalSeconds = getRemainingTimeSeconds()
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        // For example, 125 seconds formats as "2:05".
        return "%d:%02d".format(minutes, seconds)
    }
}
