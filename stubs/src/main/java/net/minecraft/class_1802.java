// Stand-in for Minecraft's Items (intermediary class_1802): a plain stand-in, only the items the mod names.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8056 = get("end_rod"); // END_ROD
    public static final class_1792 field_8537 = get("observer"); // OBSERVER
    public static final class_1792 field_8603 = get("diamond_block"); // DIAMOND_BLOCK
    public static final class_1792 field_8615 = get("structure_void"); // STRUCTURE_VOID
    public static final class_1792 field_8626 = get("tnt"); // TNT
    public static final class_1792 field_8793 = get("redstone_block"); // REDSTONE_BLOCK
    public static final class_1792 field_8840 = get("dragon_egg"); // DRAGON_EGG
    public static final class_1792 field_17519 = get("carved_pumpkin"); // CARVED_PUMPKIN
    public static final class_1792 field_8204 = get("filled_map"); // FILLED_MAP
    public static final class_1792 field_8301 = get("end_crystal"); // END_CRYSTAL
    public static final class_1792 field_8833 = get("elytra"); // ELYTRA
    public static final class_1792 field_28354 = get("axolotl_bucket"); // AXOLOTL_BUCKET
    public static final class_1792 field_50139 = get("ominous_trial_key"); // OMINOUS_TRIAL_KEY
    public static final class_1792 field_59711 = get("dried_ghast"); // DRIED_GHAST

    private static class_1792 get(String path) {
        return class_7923.field_41178.method_63535(class_2960.method_60656(path));
    }
}
