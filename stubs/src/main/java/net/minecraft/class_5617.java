// Stand-in for Minecraft's EntityRendererFactory (intermediary class_5617): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_5617<T extends class_1297> {
    class_897<T, ?> create(class_5617.class_5618 context);

    /**
     * Carries only the dispatcher, unlike Minecraft's context with models, item renderer and more.
     */
    class class_5618 { // Context
        final class_898 dispatcher;

        public class_5618(class_898 dispatcher) {
            this.dispatcher = dispatcher;
        }
    }
}
