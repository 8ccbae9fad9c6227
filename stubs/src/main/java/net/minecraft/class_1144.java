// Stand-in for Minecraft's SoundManager (intermediary class_1144): a plain stand-in; sounds make no noise here.
package net.minecraft;

public class class_1144 {
    public class_1140.class_11518 method_4873(class_1113 sound) { return class_1140.class_11518.STARTED; } // play
    public void method_4872(class_1113 sound, int delay) { } // play
}
