/*
 * Client-only immutable value holding an optional Double for each of five codes, any of which may
 * be null.
 */
package com.example.feature.badgepreview

import kotlin.jvm.JvmField

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class Amount(
    @JvmField val TKN: Double?,
    @JvmField val KZT: Double?,
    @JvmField val RUB: Double?,
    @JvmField val USD: Double?,
    @JvmField val EUR: Double?
)
