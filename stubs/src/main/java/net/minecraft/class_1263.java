// Stand-in for Minecraft's Inventory (intermediary class_1263): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_1263 {
    class_1799 method_5438(int slot); // getStack
    int method_5439(); // size
    void method_5447(int slot, class_1799 stack); // setStack
}
