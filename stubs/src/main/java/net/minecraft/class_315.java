// Stand-in for Minecraft's GameOptions (intermediary class_315): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_315 {
    public boolean field_1842; // hudHidden
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.MOUSE, 0, "key.categories.gameplay"); // attackKey
    public final class_304 field_1822 = new class_304("key.inventory", class_3675.class_307.field_1668, 69, "key.categories.inventory"); // inventoryKey
    public final class_304 field_1890 = new class_304("key.chat", class_3675.class_307.field_1668, 84, "key.categories.multiplayer"); // chatKey
    public final class_304 field_1907 = new class_304("key.playerlist", class_3675.class_307.field_1668, 258, "key.categories.multiplayer"); // playerListKey
    public final class_304[] hotbarKeys = new class_304[9];
    public class_304[] field_1839; // allKeys
    private final class_7172<Integer> viewDistance = new class_7172<>(12);

    public class_315() {
        for (int i = 0; i < 9; i++) hotbarKeys[i] = new class_304("key.hotbar." + (i + 1), class_3675.class_307.field_1668, 49 + i, "key.categories.inventory");
        // Only these 13 until loadKeys, unlike the game's full vanilla list.
        field_1839 = new class_304[13];
        field_1839[0] = field_1886;
        field_1839[1] = field_1822;
        field_1839[2] = field_1890;
        field_1839[3] = field_1907;
        System.arraycopy(hotbarKeys, 0, field_1839, 4, 9);
    }

    /** Adds the key bindings mods registered, as loading the options does with Fabric. */
    public void loadKeys() {
        java.util.List<class_304> keys = new java.util.ArrayList<>(java.util.List.of(field_1839));
        for (class_304 key : net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper.getModKeyBindings()) if (!keys.contains(key)) keys.add(key);
        field_1839 = keys.toArray(class_304[]::new);
    }

    /**
     * Returns the option unclamped; the game also caps it by the server's view distance when one
     * was sent.
     */
    public int method_38521() { return method_42503().method_41753(); } // getClampedViewDistance
    public class_7172<Integer> method_42503() { return viewDistance; } // getViewDistance
}
