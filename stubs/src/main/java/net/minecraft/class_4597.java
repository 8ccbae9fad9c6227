// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597): a plain stand-in.
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Immediate: hands out one buffer per layer until draw() flushes them (drawing does nothing). */
    class class_4598 implements class_4597 { // Immediate
        private final java.util.Map<class_1921, class_4588> pending = new java.util.LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) { return pending.computeIfAbsent(layer, l -> new class_4588() { }); }

        /**
         * Clearing drops the buffers unrendered; Minecraft's draw renders each pending layer
         * first.
         */
        public void method_22993() { pending.clear(); } // draw
    }
}
