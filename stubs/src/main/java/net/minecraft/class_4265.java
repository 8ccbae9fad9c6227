// Stand-in for Minecraft's ElementListWidget (intermediary class_4265): a plain stand-in, only what the mod uses.
package net.minecraft;

public abstract class class_4265<E extends class_4265.class_4266<?>> {
    public abstract static class class_4266<E> implements class_4069 { // Entry
    }
}
