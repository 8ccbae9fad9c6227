// Stand-in for Minecraft's ItemFrameEntityRenderState (intermediary class_10040): a plain stand-in.
package net.minecraft;

public class class_10040 extends class_10017 {
}
