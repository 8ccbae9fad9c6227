/*
 * Intercepts exceptions reaching the connection's exceptionCaught and, while the packet-error
 * option is on, skips the default handling for chosen errors. The innermost cause is judged: known
 * compression and decode messages, read or socket timeouts, and null pointer exceptions with a
 * network frame on their stack. Each suppressed kind raises its own counter on this connection
 * object, and all three counters go into every warning. Any other exception, or any exception
 * while the option is off, gets the default handling.
 */
package com.example.mixin.client;

import com.example.PplMini;
import com.example.config.PplMiniConfig;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.timeout.ReadTimeoutException;

import java.io.EOFException;
import java.net.SocketTimeoutException;
import java.util.zip.DataFormatException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2535;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_2535.class)
public abstract class ConnectionPacketErrorHandlerMixin {

    /**
     * The three counters start at zero for each connection object, are never reset, and only grow
     * when an exception is suppressed.
     */
    @Unique
    private int pplmini_suppressedCompressionErrors;

    @Unique
    private int pplmini_suppressedTimeoutErrors;

    @Unique
    private int pplmini_suppressedNetworkNpes;

    @Inject(method = "exceptionCaught(Lio/netty/channel/ChannelHandlerContext;Ljava/lang/Throwable;)V", at = @At("HEAD"), cancellable = true)
    private void pplmini_handlePacketExceptions(ChannelHandlerContext ctx, Throwable throwable, CallbackInfo ci) {
        if (!PplMiniConfig.packetErrorsOptimizationEnabled()) return;

        // Judged by the innermost cause, so a DecoderException wrapping a DataFormatException
        // matches on the inner exception's type and message.
        var root = getRootCause(throwable);
        if (pplmini_shouldSuppress(root)) {
            PplMini.LOGGER.warn(
                "Suppressed network exception (PPL Mini packet optimization, keeping connection alive): {} [Stats: compression={}, timeout={}, npe={}]",
                root.toString(),
                pplmini_suppressedCompressionErrors,
                pplmini_suppressedTimeoutErrors,
                pplmini_suppressedNetworkNpes
            );
            // Cancelling at HEAD skips the whole original handler for this exception.
            ci.cancel();
        }
    }

    private static Throwable getRootCause(Throwable t) {
        Throwable cur = t;
        // Stops when there is no cause or when the cause is the throwable itself.
        while (cur.getCause() != null && cur.getCause() != cur) {
            cur = cur.getCause();
        }
        return cur;
    }

    private boolean pplmini_shouldSuppress(Throwable t) {
        if (t == null) return false;

        if (t instanceof DecoderException || t instanceof DataFormatException || t instanceof EOFException) {
            String message = String.valueOf(t.getMessage());
            if (message == null) message = "";
            // Matched by substring, so a message containing any one of these phrases counts,
            // including the failed decode of the level_particles packet.
            if (message.contains("Badly compressed packet")
                || message.contains("Received a deflate stream that was too large")
                || message.contains("invalid distance too far back")
                || message.contains("incorrect data check")
                || message.contains("Failed to decode packet 'clientbound/minecraft:level_particles'")) {
                pplmini_suppressedCompressionErrors++;
                return true;
            }
        }

        // Timeouts are suppressed whatever their message.
        if (t instanceof ReadTimeoutException || t instanceof SocketTimeoutException) {
            pplmini_suppressedTimeoutErrors++;
            return true;
        }

        if (t instanceof NullPointerException) {
            // Suppressed only if some frame's class name starts with one of the two network
            // package prefixes; an NPE with no such frame is left to the default handling.
            for (StackTraceElement element : t.getStackTrace()) {
                String className = element.getClassName();
                if (className.startsWith("net.minecraft.network") || className.startsWith("net.minecraft.client.network")) {
                    pplmini_suppressedNetworkNpes++;
                    return true;
                }
            }
        }

        return false;
    }
}
