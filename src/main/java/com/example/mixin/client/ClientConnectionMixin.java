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
     * Per connection, this is set on the first packet handled with the option on, before the read
     * timeout is set up. A failed setup is therefore never retried on that connection.
     */
    private boolean pplmini_packetOptimizationInitialized;

    /**
     * The compression decoder is only added once compression is enabled, after the first packets,
     * so it is looked for on every packet until it is found.
     */
    private boolean pplmini_compressionDecoderFound;

    @Inject(method = "method_10770(Lio/netty/channel/ChannelHandlerContext;Lnet/minecraft/class_2596;)V", at = @At("HEAD"))
    private void pplmini_onPacketReceived(ChannelHandlerContext channelHandlerContext, class_2596<?> packet, CallbackInfo ci) {
        // Counted on every packet, before the setup guards, so signal-loss tracking sees all
        // traffic.
        SignalLossManager.onPacketReceived();

        if (pplmini_compressionDecoderFound) return;
        // While the option is off, the flags stay false, so setup is attempted again on later
        // packets.
        if (!PplMiniConfig.packetErrorsOptimizationEnabled()) return;

        try {
            var pipeline = channelHandlerContext.pipeline();

            if (!pplmini_packetOptimizationInitialized) {
                pplmini_packetOptimizationInitialized = true;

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
            }

            // Matched by exact class name (the decoder's runtime name, class_2532); while no handler
            // has that name, the decompression limit stays unchanged.
            for (String name : pipeline.names()) {
                var handler = pipeline.get(name);
                if (handler == null) continue;
                String cls = handler.getClass().getName();
                if ("net.minecraft.class_2532".equals(cls)) {
                    pplmini_compressionDecoderFound = true;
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
