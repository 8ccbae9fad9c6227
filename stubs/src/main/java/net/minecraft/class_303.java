// Stand-in for Minecraft's ChatHudLine (intermediary class_303): a plain stand-in, only what the mod uses.
package net.minecraft;

public record class_303(int comp_892, class_2561 comp_893) {
    public record class_7590(int comp_895, class_5481 comp_896, boolean comp_898) { // Visible
    }
}
