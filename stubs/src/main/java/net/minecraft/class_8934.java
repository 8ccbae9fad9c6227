// Stand-in for Minecraft's LootableInventory (intermediary class_8934): a plain stand-in, only what the mod uses.
package net.minecraft;


public interface class_8934 extends class_1263 {
    default class_2338 method_11016() { return null; } // getPos
}
