// Stand-in for Minecraft's ServerAddress (intermediary class_639): a plain stand-in, only what the mod uses.
package net.minecraft;

public record class_639(String host, int port) {
    public static class_639 method_2950(String address) { // parse
        int colon = address.lastIndexOf(':');
        if (colon < 0) return new class_639(address, 25565);
        try {
            return new class_639(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        } catch (NumberFormatException e) {
            // A port that is not a number keeps the whole string as host here, where the game
            // gives its invalid address.
            return new class_639(address, 25565);
        }
    }
}
