// Stand-in for Minecraft's CookieStorage (intermediary class_9112): a plain stand-in, only what the mod uses.
package net.minecraft;

public record class_9112() {
}
