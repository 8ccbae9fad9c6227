/*
 * Client-only immutable badge record: display data is always present in meta, while description,
 * product and ownership may be null.
 */
package com.example.feature.badgepreview

import kotlin.jvm.JvmField

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class Badge(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val description: String?,
    @JvmField val kind: String,
    @JvmField val meta: BadgeMeta,
    @JvmField val product: Product?,
    @JvmField val transferable: Boolean,
    @JvmField val ownership: Ownership?
)
