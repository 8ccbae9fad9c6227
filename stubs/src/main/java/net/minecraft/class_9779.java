// Stand-in for Minecraft's RenderTickCounter (intermediary class_9779): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_9779 {
    class_9779 ONE_TICK = () -> 1f;

    /**
     * Only the frame duration is declared here, while Minecraft's counter also declares the tick
     * delta.
     */
    float method_60636(); // getLastFrameDuration
}
