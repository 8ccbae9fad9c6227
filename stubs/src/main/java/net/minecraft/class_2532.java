// Stand-in for Minecraft's PacketInflater (intermediary class_2532): a plain stand-in, the compression decoder
// in the connection's pipeline once compression is on. Packets here arrive decoded, so it passes them on; it
// holds the protocol's limit on a packet's uncompressed size.
package net.minecraft;

import io.netty.channel.ChannelInboundHandlerAdapter;

public class class_2532 extends ChannelInboundHandlerAdapter {
    private int maxUncompressedSize = 2097152;
}
