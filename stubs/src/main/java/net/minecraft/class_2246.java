// Stand-in for Minecraft's Blocks (intermediary class_2246): a plain stand-in, only the blocks the mod names.
// Where the mod's use shows only a block's kind, the id says the kind and the field.
package net.minecraft;

public class class_2246 {
    /** The block of an id, as the block registry holds it: one of these, else a plain block made for it. */
    public static class_2248 byId(String id) {
        class_2248 block = class_2248.BY_ID.get(id);
        // An unknown id makes a new visible block, which its constructor records in BY_ID, so
        // later calls return that same block; the game's block registry gives air for an unknown
        // id instead.
        return block != null ? block : new class_2248(id, false);
    }

    public static final class_2248 field_10443 = new class_2248("minecraft:ender_chest", false);
    public static final class_2248 field_31037 = new class_2248("minecraft:light", true);
    public static final class_2248 field_10418 = new class_2248("minecraft:coal_ore", false);
    public static final class_2248 field_29219 = new class_2248("minecraft:deepslate_coal_ore", false);
    public static final class_2248 field_10212 = new class_2248("minecraft:iron_ore", false);
    public static final class_2248 field_29027 = new class_2248("minecraft:deepslate_iron_ore", false);
    public static final class_2248 field_27120 = new class_2248("minecraft:copper_ore", false);
    public static final class_2248 field_29221 = new class_2248("minecraft:deepslate_copper_ore", false);
    public static final class_2248 field_10571 = new class_2248("minecraft:gold_ore", false);
    public static final class_2248 field_29026 = new class_2248("minecraft:deepslate_gold_ore", false);
    public static final class_2248 field_10080 = new class_2248("minecraft:redstone_ore", false);
    public static final class_2248 field_29030 = new class_2248("minecraft:deepslate_redstone_ore", false);
    public static final class_2248 field_10013 = new class_2248("minecraft:emerald_ore", false);
    public static final class_2248 field_29220 = new class_2248("minecraft:deepslate_emerald_ore", false);
    public static final class_2248 field_10090 = new class_2248("minecraft:lapis_ore", false);
    public static final class_2248 field_29028 = new class_2248("minecraft:deepslate_lapis_ore", false);
    public static final class_2248 field_10442 = new class_2248("minecraft:diamond_ore", false);
    public static final class_2248 field_29029 = new class_2248("minecraft:deepslate_diamond_ore", false);
    public static final class_2248 field_23077 = new class_2248("minecraft:nether_gold_ore", false);
    public static final class_2248 field_10213 = new class_2248("minecraft:nether_quartz_ore", false);
    public static final class_2248 field_22109 = new class_2248("minecraft:ancient_debris", false);
    public static final class_2248 field_10033 = new class_2248("minecraft:glass", false);
    public static final class_2248 field_10087 = new class_2248("minecraft:glass_10087", false);
    public static final class_2248 field_10227 = new class_2248("minecraft:glass_10227", false);
    public static final class_2248 field_10574 = new class_2248("minecraft:glass_10574", false);
    public static final class_2248 field_10271 = new class_2248("minecraft:glass_10271", false);
    public static final class_2248 field_10049 = new class_2248("minecraft:glass_10049", false);
    public static final class_2248 field_10157 = new class_2248("minecraft:glass_10157", false);
    public static final class_2248 field_10317 = new class_2248("minecraft:glass_10317", false);
    public static final class_2248 field_10555 = new class_2248("minecraft:glass_10555", false);
    public static final class_2248 field_9996 = new class_2248("minecraft:glass_9996", false);
    public static final class_2248 field_10248 = new class_2248("minecraft:glass_10248", false);
    public static final class_2248 field_10399 = new class_2248("minecraft:glass_10399", false);
    public static final class_2248 field_10060 = new class_2248("minecraft:glass_10060", false);
    public static final class_2248 field_10073 = new class_2248("minecraft:glass_10073", false);
    public static final class_2248 field_10357 = new class_2248("minecraft:glass_10357", false);
    public static final class_2248 field_10272 = new class_2248("minecraft:glass_10272", false);
    public static final class_2248 field_9997 = new class_2248("minecraft:glass_9997", false);
    public static final class_2248 field_10285 = new class_2248("minecraft:glass_pane", false);
    public static final class_2248 field_9991 = new class_2248("minecraft:glass_9991", false);
    public static final class_2248 field_10496 = new class_2248("minecraft:glass_10496", false);
    public static final class_2248 field_10469 = new class_2248("minecraft:glass_10469", false);
    public static final class_2248 field_10193 = new class_2248("minecraft:glass_10193", false);
    public static final class_2248 field_10578 = new class_2248("minecraft:glass_10578", false);
    public static final class_2248 field_10305 = new class_2248("minecraft:glass_10305", false);
    public static final class_2248 field_10565 = new class_2248("minecraft:glass_10565", false);
    public static final class_2248 field_10077 = new class_2248("minecraft:glass_10077", false);
    public static final class_2248 field_10129 = new class_2248("minecraft:glass_10129", false);
    public static final class_2248 field_10355 = new class_2248("minecraft:glass_10355", false);
    public static final class_2248 field_10152 = new class_2248("minecraft:glass_10152", false);
    public static final class_2248 field_9982 = new class_2248("minecraft:glass_9982", false);
    public static final class_2248 field_10163 = new class_2248("minecraft:glass_10163", false);
    public static final class_2248 field_10419 = new class_2248("minecraft:glass_10419", false);
    public static final class_2248 field_10118 = new class_2248("minecraft:glass_10118", false);
    public static final class_2248 field_10070 = new class_2248("minecraft:glass_10070", false);
    public static final class_2248 field_27879 = new class_2248("minecraft:suspicious_27879", false);
    public static final class_2248 field_42728 = new class_2248("minecraft:suspicious_sand", false);
    public static final class_2248 field_43227 = new class_2248("minecraft:suspicious_gravel", false);
}
