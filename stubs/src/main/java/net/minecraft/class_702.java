// Stand-in for Minecraft's ParticleManager (intermediary class_702): a plain stand-in; particles added are printed,
// they draw nothing here.
package net.minecraft;

public class class_702 {
    public void method_3046(class_2338 pos, class_2680 state) { // addBlockBreakParticles
        System.out.println("[particles] " + state.method_26204() + " breaking at " + pos);
    }
}
