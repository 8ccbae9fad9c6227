package com.example.feature.badgepreview

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Корневой класс для gibraltar.json.
 */
@Environment(EnvType.CLIENT)
data class GibraltarConfig(
    val badges: List<Badge>,
    val paints: List<Paint>,
)
