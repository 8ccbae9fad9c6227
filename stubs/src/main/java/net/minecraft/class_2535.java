// Stand-in for Minecraft's ClientConnection (intermediary class_2535): a plain stand-in, the netty handler that
// takes the server's packets and hands each to the packet listener.
package net.minecraft;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

@SuppressWarnings({"rawtypes", "unchecked"})
public class class_2535 extends SimpleChannelInboundHandler<class_2596<?>> {
    private class_8705 listener;
    public boolean open = true;

    public void setListener(class_8705 listener) {
        this.listener = listener;
    }

    protected void method_10770(ChannelHandlerContext context, class_2596<?> packet) { // channelRead0
        ((class_2596) packet).method_11054(listener);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext context, class_2596<?> packet) {
        method_10770(context, packet);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable throwable) {
        // Only notifies the listener, once; the game also closes the channel.
        if (!open) return;
        open = false;
        listener.method_52781(new class_2661(class_2561.method_43469("disconnect.genericReason", "Internal Exception: " + throwable)));
    }
}
