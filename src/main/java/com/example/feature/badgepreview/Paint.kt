/*
 * Client-only immutable record pairing an id and name with PaintMeta styling, optionally carrying
 * Product and Ownership details.
 */
package com.example.feature.badgepreview

import kotlin.jvm.JvmField

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class Paint(
    @JvmField val id: String, @JvmField val name: String,
    @JvmField val description: String?, @JvmField val meta: PaintMeta,
    @JvmField val product: Product?, @JvmField val transferable: Boolean, @JvmField val ownership: Ownership?
)
