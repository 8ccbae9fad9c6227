// Stand-in for Minecraft's PacketCodecs (intermediary class_9135): a plain stand-in, only what the mod uses.
package net.minecraft;

public interface class_9135 {
    class_9139<class_9129, Boolean> field_48547 = new class_9139<>() { // BOOL
        public Boolean decode(class_9129 buf) { return buf.buf.readBoolean(); }
        public void encode(class_9129 buf, Boolean value) { buf.buf.writeBoolean(value); }
    };
}
