/*
 * Draws the ping of the player under the crosshair as colored text, centered horizontally and 20
 * pixels below the vertical middle of the screen. render runs its checks in order: the config
 * toggle, then field_1755 being null, then a hud-hidden flag read by reflection. It then calls
 * getTargetedPlayer and getPlayerPing and stops early if either gives null. formatPingText picks
 * the color from the ping value.
 */
package com.example.feature.playerping

import com.example.config.PplMiniConfig
import com.example.mixin.client.GameOptionsAccessor
import java.lang.reflect.Method
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_1657
import net.minecraft.class_239
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3966
import net.minecraft.class_640

/**
 * Displays the targeted player's ping below the crosshair.
 * Supports config toggle playerPingDisplayEnabled and auto-hide when HUD hidden (F1).
 */
@Environment(EnvType.CLIENT)
object PlayerPingDisplay {

    @JvmStatic
    fun getPlayerPing(client: class_310, player: class_1657): Int? {
        // Either lookup giving null yields null, so render draws nothing for that player.
        val networkHandler = client.method_1562() ?: return null
        val entry: class_640 = networkHandler.method_2871(player.method_5667()) ?: return null
        return entry.method_2959()
    }

    @JvmStatic
    fun getTargetedPlayer(client: class_310): class_1657? {
        if (client.field_1724 == null) return null

        val crosshairTarget = client.field_1765 ?: return null
        // Only a hit whose kind equals field_1331 is cast to class_3966; any other kind gives no
        // target.
        val target = if (crosshairTarget.method_17783() == class_239.class_240.field_1331) {
            (crosshairTarget as class_3966).method_17782()
        } else {
            null
        }
        // The local field_1724 itself is excluded, so only another class_1657 is returned.
        return if (target is class_1657 && target != client.field_1724) {
            target
        } else {
            null
        }
    }

    @JvmStatic
    fun render(context: class_332, client: class_310) {
        if (!PplMiniConfig.playerPingDisplayEnabled()) {
            return
        }

        if (client.field_1755 != null) {
            return
        }

        // Скрывать при нажатом F1
        client.field_1690?.let { options ->
            val opt = options as GameOptionsAccessor
            try {
                // Any failure, such as a missing method or a non-Boolean result, is caught, and
                // drawing continues.
                val method: Method = opt.javaClass.getMethod("pplmini\$getHudHidden")
                val hidden = method.invoke(opt) as Boolean
                if (hidden) return
            } catch (e: Exception) {
                // Мод не применён — игнорируем
            }
        }

        val targetedPlayer = getTargetedPlayer(client)
        if (targetedPlayer == null) {
            return
        }

        val ping = getPlayerPing(client, targetedPlayer)
        if (ping == null) {
            return
        }

        val screenWidth = context.method_51421()
        val screenHeight = context.method_51443()
        val centerX = screenWidth / 2
        val centerY = screenHeight / 2 + 20

        val pingText: class_2561 = formatPingText(ping)
        val textWidth = client.field_1772.method_1727(pingText.string)
        // Centers the text: a 320 screen width with 30 text width gives 145.
        val textX = (screenWidth - textWidth) / 2

        context.method_51439(client.field_1772, pingText, textX, centerY, -1, true)
    }

    private fun formatPingText(ping: Int): class_2561 {
        val pingText = "${ping}ms"
        // Upper bounds are exclusive: 49 gives field_1060, 50 gives field_1054, 199 gives
        // field_1065, and 200 or more gives field_1061.
        val color: class_124 = when {
            ping < 50 -> class_124.field_1060
            ping < 100 -> class_124.field_1054
            ping < 200 -> class_124.field_1065
            else -> class_124.field_1061
        }
        return class_2561.method_43470(pingText).method_27692(color)
    }
}
