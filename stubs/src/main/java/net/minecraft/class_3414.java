// Stand-in for Minecraft's SoundEvent (intermediary class_3414): a plain stand-in; sounds do nothing here.
package net.minecraft;

public class class_3414 {
    public final class_2960 id;

    public class_3414(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() { return id.toString(); }
}
