// Stand-in for Minecraft's VehicleInventory (intermediary class_7265): a plain stand-in, only what the mod uses.
package net.minecraft;


public interface class_7265 {
    /**
     * These give null here; in the game the vehicle entity supplies them.
     */
    default class_238 method_5829() { return null; } // getBoundingBox
    default class_243 method_19538() { return null; } // getPos
    default class_1937 method_37908() { return null; } // getWorld
}
