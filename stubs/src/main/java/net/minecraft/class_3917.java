// Stand-in for Minecraft's ScreenHandlerType (intermediary class_3917): a plain stand-in naming a handler kind.
package net.minecraft;

public class class_3917<T extends class_1703> {
    public final String name;

    public class_3917(String name) {
        this.name = name;
    }
}
