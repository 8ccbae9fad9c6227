// Stand-in for Minecraft's PlayerListHud (intermediary class_355): a plain stand-in holding the tab list's
// header and footer, drawing the list as text.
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

    /** Draws the list as the game does: the header's lines, each entry's display name (else its profile name) by name, the footer's lines. */
    void render(class_332 context) {
        java.util.List<class_2561> lines = new java.util.ArrayList<>();
        if (field_2153 != null) for (String line : field_2153.getString().split("\n")) lines.add(class_2561.method_43470(line));
        // Entries are sorted by profile name alone, where the game first puts spectators last and
        // groups players by team.
        client.method_1562().method_2880().stream().sorted(java.util.Comparator.comparing(e -> e.method_2966().getName(), String.CASE_INSENSITIVE_ORDER))
            .forEach(entry -> lines.add(entry.method_2971() != null ? entry.method_2971() : class_2561.method_43470(entry.method_2966().getName())));
        if (field_2154 != null) for (String line : field_2154.getString().split("\n")) lines.add(class_2561.method_43470(line));
        for (class_2561 line : lines) context.method_51439(client.field_1772, line, 0, 0, -1, true);
    }
}
