// Stand-in for Minecraft's KeyBinding (intermediary class_304): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_304 implements Comparable<class_304> {
    private final String translationKey;
    private final int code;
    private final String category;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public String method_1431() { return translationKey; } // getTranslationKey
    public boolean method_1434() { return pressed; } // isPressed
    public String method_1423() { return category; } // getCategory
    public int code() { return code; }

    public boolean method_1436() { // wasPressed
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public class_2561 method_16007() { // getBoundKeyLocalizedText
        return class_2561.method_43470(code >= 32 && code < 127 ? String.valueOf((char) code) : "key." + code);
    }

    /**
     * Also counts a press when newly pressed; the game's setPressed only sets the flag.
     */
    public void method_23481(boolean pressed) { // setPressed
        if (pressed && !this.pressed) timesPressed++;
        this.pressed = pressed;
    }

    public int compareTo(class_304 o) { return translationKey.compareTo(o.translationKey); }
}
