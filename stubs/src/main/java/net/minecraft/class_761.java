// Stand-in for Minecraft's WorldRenderer (intermediary class_761): a plain stand-in. A frame renders the
// entities the dispatcher lets through; shapes and textures draw nothing.
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public class class_761 {
    private final class_310 client;
    public final class_898 dispatcher = new class_898();

    public class_761(class_310 client) {
        this.client = client;
    }

    public void method_3279() { System.out.println("[world] chunks reloaded"); } // reload

    public void method_22710(class_9922 allocator, class_9779 tickCounter, boolean renderBlockOutline, class_4184 camera, // render
                             Matrix4f positionMatrix, Matrix4f projectionMatrix, GpuBufferSlice fog, Vector4f fogColor, boolean renderSky) {
        class_243 cam = camera.method_19326();
        class_4604 frustum = new class_4604();
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity == client.field_1724) continue;
            if (dispatcher.method_3950(entity, frustum, cam.field_1352, cam.field_1351, cam.field_1350)) dispatcher.render(entity, 1f);
        }
    }
}
