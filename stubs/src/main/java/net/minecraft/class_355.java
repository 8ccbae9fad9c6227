// Stand-in for Minecraft's PlayerListHud (intermediary class_355): a plain stand-in holding the tab list's
// header and footer.
package net.minecraft;

public class class_355 {
    private final class_310 client;
    private class_2561 field_2153; // header
    private class_2561 field_2154; // footer

    public class_355(class_310 client) {
        this.client = client;
    }

    public void method_1924(class_2561 footer) { field_2154 = footer; } // setFooter
    public void method_1925(class_2561 header) { field_2153 = header; } // setHeader
}
