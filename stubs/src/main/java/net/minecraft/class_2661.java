// Stand-in for Minecraft's DisconnectS2CPacket (intermediary class_2661): a plain stand-in.
package net.minecraft;

public record class_2661(class_2561 comp_2233) implements class_2596<class_8705> {
    @Override
    public void method_11054(class_8705 listener) { listener.method_52781(this); }
}
