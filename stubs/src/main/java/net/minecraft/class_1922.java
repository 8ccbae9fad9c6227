// Stand-in for Minecraft's BlockView (intermediary class_1922): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos); // getBlockState
    class_2586 method_8321(class_2338 pos); // getBlockEntity
}
