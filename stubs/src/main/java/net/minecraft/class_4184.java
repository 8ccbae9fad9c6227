// Stand-in for Minecraft's Camera (intermediary class_4184): a plain stand-in at the player's eyes.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private final class_243 pos;
    private final Quaternionf rotation;

    /**
     * Set once, where the game's camera follows the player each frame.
     */
    public class_4184(class_1297 entity) {
        this.pos = entity.method_33571();
        this.rotation = new Quaternionf().rotationYXZ((float) Math.PI - (float) Math.toRadians(entity.yaw), (float) -Math.toRadians(entity.pitch), 0);
    }

    public class_243 method_19326() { return pos; } // getPos
    public Quaternionf method_23767() { return rotation; } // getRotation
}
