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

    /** Equal when every stack is equal, count and components too, as the game compares them. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof class_9288 other) || other.stacks.size() != stacks.size()) return false;
        for (int i = 0; i < stacks.size(); i++) if (!class_1799.method_7973(stacks.get(i), other.stacks.get(i))) return false;
        return true;
    }

    @Override
    public int hashCode() { return stacks.size(); }
}
