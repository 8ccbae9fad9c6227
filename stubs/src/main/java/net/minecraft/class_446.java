// Stand-in for Minecraft's VideoOptionsScreen (intermediary class_446): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_446 extends class_437 {
    public class_446() {
        super(class_2561.method_43471("options.videoTitle"));
    }

    @Override
    public void method_25432() { } // removed
}
