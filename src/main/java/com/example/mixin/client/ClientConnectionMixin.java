package com.example.mixin.client;

import com.example.PplMini;
import com.example.config.PplMiniConfig;
import com.example.feature.signalloss.SignalLossManager;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.ReadTimeoutHandler;

import java.lang.reflect.Field;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2535;
import net.minecraft.class_2596;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_2535.class)
public abstract class ClientConnectionMixin {

    /**
     * Per connection, this is set on the first packet handled with the option on, before the try.
     * A failed setup is therefore never retried on that connection.
     */
    private boolean pplmini_packetOptimizationInitialized;

    @Inject(method = "method_10770(Lio/netty/channel/ChannelHandlerContext;Lnet/minecraft/class_2596;)V", at = @At("HEAD"))
    private void pplmini_onPacketReceived(ChannelHandlerContext channelHandlerContext, class_2596<?> packet, CallbackInfo ci) {
        // Counted on every packet, before the one-time guard, so signal-loss tracking sees all
        // traffic.
        SignalLossManager.onPacketReceived();

        if (pplmini_packetOptimizationInitialized) return;
        // While the option is off, the flag stays false, so setup is attempted again on later
        // packets.
        if (!PplMiniConfig.packetErrorsOptimizationEnabled()) return;

        pplmini_packetOptimizationInitialized = true;

        try {
            var pipeline = channelHandlerContext.pipeline();

            int timeoutSeconds = PplMiniConfig.packetErrorsReadTimeoutSeconds();
            // Replacing keeps the existing handler's place in the pipeline; when none is present,
            // the new one goes first.
            var existingTimeout = pipeline.get(ReadTimeoutHandler.class);
            if (existingTimeout != null) {
                pipeline.replace(existingTimeout, "pplmini_read_timeout", new ReadTimeoutHandler(timeoutSeconds));
                PplMini.LOGGER.info("Replaced ReadTimeoutHandler with {} seconds (PPL Mini packet optimization)", timeoutSeconds);
            } else {
                pipeline.addFirst("pplmini_read_timeout", new ReadTimeoutHandler(timeoutSeconds));
                PplMini.LOGGER.info("Added ReadTimeoutHandler with {} seconds (PPL Mini packet optimization)", timeoutSeconds);
            }

            // Matched by exact class name; if no handler has that name, the decompression limit
            // stays unchanged.
            for (String name : pipeline.names()) {
                var handler = pipeline.get(name);
                if (handler == null) continue;
                String cls = handler.getClass().getName();
                if ("net.minecraft.network.CompressionDecoder".equals(cls)) {
                    adjustCompressionDecoder(handler);
                }
            }
        } catch (Throwable t) {
            PplMini.LOGGER.warn("Failed to initialize packet optimization for client connection", t);
        }
    }

    private void adjustCompressionDecoder(Object decoder) {
        int newLimit = PplMiniConfig.packetErrorsMaxUncompressedBytes();
        try {
            Class<?> clazz = decoder.getClass();
            // Only fields declared on the decoder's own class are scanned. The first int field
            // holding 2 * 1024 * 1024 = 2,097,152 is set to the configured limit; if none holds
            // it, nothing changes or is logged.
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getType() == int.class) {
                    field.setAccessible(true);
                    int current = field.getInt(decoder);
                    if (current == 2 * 1024 * 1024) {
                        field.setInt(decoder, newLimit);
                        PplMini.LOGGER.info("Raised CompressionDecoder max uncompressed size from {} to {} bytes (PPL Mini packet optimization)", current, newLimit);
                        return;
                    }
                }
            }
        } catch (Throwable t) {
            PplMini.LOGGER.warn("Failed to adjust CompressionDecoder limits (PPL Mini packet optimization)", t);
        }
    }
}
