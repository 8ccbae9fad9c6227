// Stand-in for Minecraft's EntityRenderState (intermediary class_10017): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_10017 {
    public class_2561 field_53337; // displayName
}
