// Stand-in for Minecraft's WorldRenderer (intermediary class_761): a plain stand-in. A frame renders the
// entities the dispatcher lets through; shapes and textures draw nothing.
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public class class_761 {
    private final class_310 client;
    public final class_898 dispatcher = new class_898();
    private int viewDistance = -1; // the chunks around the camera the frames cover

    public class_761(class_310 client) {
        this.client = client;
    }

    /** The chunks are rebuilt: each block whose render type is a model is drawn. */
    public void method_3279() { // reload
        StringBuilder drawn = new StringBuilder();
        if (client.field_1687 != null) client.field_1687.blocks.forEach((pos, state) -> {
            if (state.method_26217() == class_2464.field_11458) drawn.append(drawn.isEmpty() ? ": " : "; ").append(state.method_26204()).append(" at ").append(pos);
        });
        System.out.println("[world] chunks reloaded" + drawn);
    }

    public void method_22710(class_9922 allocator, class_9779 tickCounter, boolean renderBlockOutline, class_4184 camera, // render
                             Matrix4f positionMatrix, Matrix4f projectionMatrix, GpuBufferSlice fog, Vector4f fogColor, boolean renderSky) {
        if (client.field_1690.method_38521() != viewDistance) System.out.println("[world] view distance " + (viewDistance = client.field_1690.method_38521()));
        class_243 cam = camera.method_19326();
        class_4604 frustum = new class_4604();
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity == client.field_1724) continue;
            // Every entity but the client's own player goes to the dispatcher, whose shouldRender
            // is always true here, so nothing is culled by frustum or distance as in the game.
            if (dispatcher.method_3950(entity, frustum, cam.field_1352, cam.field_1351, cam.field_1350)) dispatcher.render(entity, 1f);
        }
    }
}
