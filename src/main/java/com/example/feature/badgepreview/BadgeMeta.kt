/*
 * Client-only pair of the character drawn for a badge and its color string.
 */
package com.example.feature.badgepreview

import kotlin.jvm.JvmField

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class BadgeMeta(
    @JvmField val character: String,
    @JvmField val color: String // hex color, e.g. "#RRGGBB"
)
