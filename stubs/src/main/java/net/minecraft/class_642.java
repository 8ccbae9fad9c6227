// Stand-in for Minecraft's ServerInfo (intermediary class_642): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_642 {
    public final String name;
    public final String field_3761; // address

    /**
     * The type argument is dropped here; the game keeps it as the server's type.
     */
    public class_642(String name, String address, class_642.class_8678 type) {
        this.name = name;
        this.field_3761 = address;
    }

    public enum class_8678 { // ServerType
        field_45611, // OTHER
        LAN, REALM
    }
}
