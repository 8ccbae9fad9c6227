/*
 * Builds a 20x20 icon-only button with a fixed tooltip. Pressing it connects through
 * class_412.method_36877 to the address that PepelandServerCache.INSTANCE.getLastServerAddress()
 * returns, with a new class_442 as the screen argument. The button sits 4 pixels to the right of
 * the optional neighbor at the neighbor's y, or at (5, 5) when there is no neighbor.
 */
package com.example.feature.pepelandjoin;

import com.example.util.PepelandServerCache;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_7919;
import net.minecraft.class_8662;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class PepelandQuickJoinButtonWidget {
    private static final int WIDTH = 20;
    private static final int HEIGHT = 20;
    private static final int DEFAULT_X = 5;
    private static final int DEFAULT_Y = 5;

    private static final class_2960 LOBBY_ICON = class_2960.method_60655("pplmini", "lobby/pepe_mono");

    public static class_8662 create(@Nullable class_4185 neighbor) {
        class_8662 button = class_8662.method_52723(
            class_2561.method_43473(),
            btn -> {
                // The address is read when the button is clicked, not when it is created, so each
                // click uses whatever the cache holds at that moment.
                String address = PepelandServerCache.INSTANCE.getLastServerAddress();

                class_639 serverAddress = class_639.method_2950(address);

                // The same address string is parsed into class_639 for the connection and also
                // stored in this class_642 entry under a fixed display name.
                class_642 serverInfo = new class_642(
                        "Pepeland",
                        address,
                        class_642.class_8678.field_45611
                );

                class_412.method_36877(
                        new class_442(),
                        class_310.method_1551(),
                        serverAddress,
                        serverInfo,
                        false,
                        null
                );
            },
            true
        )
        .method_52727(LOBBY_ICON, 13, 13)
        .method_52726(WIDTH, HEIGHT)
        .method_52724();

        // Позиционируем кнопку
        int x = neighbor != null ? neighbor.method_46426() + neighbor.method_25368() + 4 : DEFAULT_X;
        int y = neighbor != null ? neighbor.method_46427() : DEFAULT_Y;
        // For example, a neighbor at x 100 with width 200 puts this button at x 304 and at the
        // neighbor's y.
        button.method_48229(x, y);

        // Добавляем тултип "Зайти на Pepeland"
        button.method_47400(class_7919.method_47407(class_2561.method_43470("Зайти на Pepeland")));

        return button;
    }
}
