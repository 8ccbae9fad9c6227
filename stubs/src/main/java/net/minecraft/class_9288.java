// Stand-in for Minecraft's ContainerComponent (intermediary class_9288): a plain stand-in holding the stacks.
package net.minecraft;

import java.util.List;

public final class class_9288 {
    private final List<class_1799> stacks;

    public class_9288(List<class_1799> stacks) {
        this.stacks = List.copyOf(stacks);
    }

    /** As Fabric API adds it to the game's class. */
    public List<class_1799> fabric_getStacks() { return stacks; }
}
