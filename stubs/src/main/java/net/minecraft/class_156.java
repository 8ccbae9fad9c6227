// Stand-in for Minecraft's Util (intermediary class_156): a plain stand-in. The operating system's opener
// opens nothing here; it prints what it would open (a link or a folder), one line each.
package net.minecraft;

import java.io.File;

public class class_156 {
    private static final class_156.class_158 OPERATING_SYSTEM = new class_156.class_158();

    public static class_156.class_158 method_668() { return OPERATING_SYSTEM; } // getOperatingSystem

    public static class class_158 { // OperatingSystem
        /**
         * Only prints here; the game opens it with the system's handler.
         */
        public void method_670(String uri) { System.out.println("[open] " + uri); } // open
        public void method_672(File file) { System.out.println("[open] " + file.getAbsolutePath()); } // open
    }
}
