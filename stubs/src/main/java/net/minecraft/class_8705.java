// Stand-in for Minecraft's ClientCommonPacketListener (intermediary class_8705): a plain stand-in.
package net.minecraft;

public interface class_8705 {
    void method_52781(class_2661 packet); // onDisconnect
}
