/*
 * Client-only immutable value holding an enabled flag, a Long creation time and a gift flag.
 */
package com.example.feature.badgepreview

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class Ownership(
    val enabled: Boolean, val createdAt: Long, val gift: Boolean
)
