// Stand-in for Minecraft's EnchantmentHelper (intermediary class_1890): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_1890 {
    public static class_9304 method_57532(class_1799 stack) { return stack.method_58657(); } // getEnchantments
}
