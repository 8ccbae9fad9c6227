// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    class_5455 INSTANCE = new class_5455() { };
}
