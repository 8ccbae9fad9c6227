// Stand-in for Minecraft's SoundSystem (intermediary class_1140): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_1140 {
    public enum class_11518 { // PlayResult
        STARTED,
        field_60956 // NOT_STARTED
    }
}
