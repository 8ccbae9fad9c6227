// Stand-in for Minecraft's SoundManager (intermediary class_1144): a plain stand-in; a sound that starts is
// printed, it makes no noise here.
package net.minecraft;

public class class_1144 {
    public class_1140.class_11518 method_4873(class_1113 sound) { // play
        System.out.println("[sound] " + sound.method_4775());
        return class_1140.class_11518.STARTED;
    }
    /**
     * Does nothing here, not even a printed line; the game plays the sound after the given delay.
     */
    public void method_4872(class_1113 sound, int delay) { } // play
}
