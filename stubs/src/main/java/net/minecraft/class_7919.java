// Stand-in for Minecraft's Tooltip (intermediary class_7919): a plain stand-in, only what the mod uses.
package net.minecraft;

public record class_7919(class_2561 content) {
    public static class_7919 method_47407(class_2561 content) { return new class_7919(content); } // of
}
