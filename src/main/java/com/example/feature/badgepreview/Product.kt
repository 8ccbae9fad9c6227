/*
 * Client-only immutable record that Paint may hold, carrying an Amount and availability, recency
 * and giftable flags.
 */
package com.example.feature.badgepreview

import kotlin.jvm.JvmField

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class Product(
    @JvmField val key: String, @JvmField val availability: Boolean,
    @JvmField val amount: Amount, @JvmField val recent: Boolean,
    @JvmField val giftable: Boolean, @JvmField val expiresAt: String?
)
