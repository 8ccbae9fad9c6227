// Stand-in for Minecraft's VertexConsumer (intermediary class_4588): a plain stand-in; drawing does nothing.
package net.minecraft;

/**
 * No vertex methods here, unlike Minecraft's vertex consumer.
 */
public interface class_4588 {
}
