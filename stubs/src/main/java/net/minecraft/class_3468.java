// Stand-in for Minecraft's Stats (intermediary class_3468): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_3468 {
    public static final class_3448<class_2960> field_15419 = new class_3448<>(); // CUSTOM
    public static final class_2960 field_15417 = class_2960.method_60656("play_time"); // PLAY_TIME
    public static final class_2960 field_15429 = class_2960.method_60656("total_world_time"); // TOTAL_WORLD_TIME
}
