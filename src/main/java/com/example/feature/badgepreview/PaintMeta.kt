/*
 * Client-only immutable pairing of a kind string with a list of color strings.
 */
package com.example.feature.badgepreview

import kotlin.jvm.JvmField

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class PaintMeta(@JvmField val kind: String, @JvmField val colors: List<String>)
