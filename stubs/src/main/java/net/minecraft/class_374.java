// Stand-in for Minecraft's ToastManager (intermediary class_374): a plain stand-in that prints each toast.
package net.minecraft;

public class class_374 {
    /**
     * Prints at once, where the game queues toasts and draws them.
     */
    public void method_1999(class_368 toast) { System.out.println("[toast] " + toast.describe()); } // add
}
