// Stand-in for Minecraft's SignText (intermediary class_8242): a plain stand-in, four lines of text.
package net.minecraft;

public class class_8242 {
    private final class_2561[] messages = new class_2561[4];

    public class_8242(String... lines) {
        for (int i = 0; i < 4; i++) messages[i] = class_2561.method_43470(i < lines.length ? lines[i] : "");
    }

    /**
     * The filtered flag is ignored here; the game then gives the filtered line.
     */
    public class_2561 method_49859(int line, boolean filtered) { return messages[line]; } // getMessage
}
