/*
 * Maps bare shulker box IDs to a pair of background and border colour ints, and falls back to one
 * fixed pair for any ID that is not in the table. The table is filled once when the class loads
 * and is afterwards only read, through getContainerColors. A hit returns the shared instance
 * stored in the table; a miss builds a new pair from the two default constants.
 */
package com.example.feature.shulkertooltip;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 潜影盒颜色映射
 * 映射每种潜影盒到对应的背景色和边框色
 */
@Environment(EnvType.CLIENT)
public class ShulkerBoxColors {

    /**
     * 默认容器颜色
     */
    public static final int DEFAULT_CONTAINER_BACKGROUND_COLOR = 0xFF2B162F;
    /**
     * Used together with the background default only on the miss path of getContainerColors, which
     * covers the plain undyed box because the table has no "shulker_box" key.
     */
    public static final int DEFAULT_CONTAINER_BORDER_COLOR = 0xFF722080;

    /**
     * 颜色组合类
     */
    @Environment(EnvType.CLIENT)
    public static class ContainerColors {
        /**
         * Both fields are public and final, so a pair cannot change once it is built, and the
         * instances kept in the table can be handed to any caller.
         */
        public final int background;
        public final int border;

        public ContainerColors(int background, int border) {
            this.background = background;
            this.border = border;
        }
    }

    /**
     * 彩色潜影盒颜色映射
     */
    private static final Map<String, ContainerColors> COLORED_SHULKER_COLORS = new HashMap<>();

    static {
        // 初始化16种彩色潜影盒的颜色组合
        // 背景色偏暗，边框色偏亮
        COLORED_SHULKER_COLORS.put("white_shulker_box", new ContainerColors(0xFF3D3D3D, 0xFFE0E0E0));
        // There are sixteen keys, all without a namespace prefix, so they must be looked up in
        // that bare form.
        COLORED_SHULKER_COLORS.put("light_gray_shulker_box", new ContainerColors(0xFF3D3D3D, 0xFFA0A0A0));
        COLORED_SHULKER_COLORS.put("gray_shulker_box", new ContainerColors(0xFF2A2A2A, 0xFF808080));
        COLORED_SHULKER_COLORS.put("black_shulker_box", new ContainerColors(0xFF1A1A1A, 0xFF404040));
        COLORED_SHULKER_COLORS.put("brown_shulker_box", new ContainerColors(0xFF3D2A1A, 0xFF8B6F47));
        COLORED_SHULKER_COLORS.put("red_shulker_box", new ContainerColors(0xFF3D1A1A, 0xFFCC5555));
        COLORED_SHULKER_COLORS.put("orange_shulker_box", new ContainerColors(0xFF3D2A1A, 0xFFE6994D));
        COLORED_SHULKER_COLORS.put("yellow_shulker_box", new ContainerColors(0xFF3D3D1A, 0xFFFFD700));
        COLORED_SHULKER_COLORS.put("lime_shulker_box", new ContainerColors(0xFF2A3D1A, 0xFF99FF66));
        COLORED_SHULKER_COLORS.put("green_shulker_box", new ContainerColors(0xFF1A3D1A, 0xFF55CC55));
        COLORED_SHULKER_COLORS.put("light_blue_shulker_box", new ContainerColors(0xFF1A2A3D, 0xFF66CCFF));
        COLORED_SHULKER_COLORS.put("blue_shulker_box", new ContainerColors(0xFF1A1A3D, 0xFF5555CC));
        COLORED_SHULKER_COLORS.put("purple_shulker_box", new ContainerColors(0xFF2A1A3D, 0xFFAA55CC));
        COLORED_SHULKER_COLORS.put("magenta_shulker_box", new ContainerColors(0xFF3D1A3D, 0xFFCC55CC));
        COLORED_SHULKER_COLORS.put("pink_shulker_box", new ContainerColors(0xFF3D1A2A, 0xFFFF99CC));
        COLORED_SHULKER_COLORS.put("cyan_shulker_box", new ContainerColors(0xFF1A3D3D, 0xFF55CCCC));
    }

    /**
     * 根据潜影盒类型 ID 获取颜色
     *
     * @param shulkerBoxId 潜影盒的方块 ID（例如 "white_shulker_box"）
     * @return 颜色组合，如果找不到则返回默认颜色
     */
    public static ContainerColors getContainerColors(String shulkerBoxId) {
        // An ID that carries a namespace, such as "minecraft:red_shulker_box", misses and gets the
        // default pair. Null also misses, because no null key is ever put into the table.
        ContainerColors colors = COLORED_SHULKER_COLORS.get(shulkerBoxId);
        if (colors != null) {
            return colors;
        }
        // Each miss builds a new object, so no default instance is shared between callers.
        return new ContainerColors(DEFAULT_CONTAINER_BACKGROUND_COLOR, DEFAULT_CONTAINER_BORDER_COLOR);
    }
}
