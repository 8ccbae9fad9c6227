// Stand-in for Minecraft's SystemToast (intermediary class_370): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_370 implements class_368 {
    private final class_2561 title;
    private final class_2561 description;

    /**
     * The type is ignored, where the game replaces a shown toast of that type.
     */
    public class_370(class_370.class_9037 type, class_2561 title, class_2561 description) {
        this.title = title;
        this.description = description;
    }

    public String describe() { return title.getString() + (description == null ? "" : " | " + description.getString()); }

    public static class class_9037 { // Type
        public static final class_370.class_9037 field_47588 = new class_9037(); // PERIODIC_NOTIFICATION
    }
}
