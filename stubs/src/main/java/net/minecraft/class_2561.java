// Stand-in for Minecraft's Text (intermediary class_2561): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348, com.mojang.brigadier.Message {
    class_7417 method_10851(); // getContent
    List<class_2561> method_10855(); // getSiblings
    class_2583 method_10866(); // getStyle

    /**
     * Siblings are copied deeply here; the game's copy puts the same sibling objects into a new
     * list.
     */
    default class_5250 method_27661() { // copy
        class_5250 copy = new class_5250(method_10851());
        copy.method_10862(method_10866());
        for (class_2561 sibling : method_10855()) copy.method_10852(sibling.method_27661());
        return copy;
    }

    default String getString() {
        StringBuilder sb = new StringBuilder(method_10851().asString());
        for (class_2561 sibling : method_10855()) sb.append(sibling.getString());
        return sb.toString();
    }

    static class_5250 method_43469(String key, Object... args) { return new class_5250(new class_2588(key, null, args)); } // translatable
    static class_5250 method_48322(String key, String fallback) { return new class_5250(new class_2588(key, fallback, new Object[0])); } // translatableWithFallback
    static class_5250 method_43470(String string) { return new class_5250(() -> string); } // literal
    static class_5250 method_43471(String key) { return new class_5250(new class_2588(key, null, new Object[0])); } // translatable
    static class_5250 method_43473() { return method_43470(""); } // empty
}
