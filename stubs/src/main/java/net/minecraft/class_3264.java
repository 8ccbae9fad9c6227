// Stand-in for Minecraft's ResourceType (intermediary class_3264): a plain stand-in, only what the mod uses.
package net.minecraft;

public enum class_3264 {
    field_14188, // CLIENT_RESOURCES
    SERVER_DATA
}
