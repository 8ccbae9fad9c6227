// Stand-in for Minecraft's Frustum (intermediary class_4604): a plain stand-in that sees everything.
package net.minecraft;

/**
 * No visibility tests here, unlike Minecraft's frustum.
 */
public class class_4604 {
}
