// Stand-in for Minecraft's Item (intermediary class_1792): a plain stand-in, only what the mod uses.
// Items are made on demand by id (see class_7923.field_41178); food and durability come from the id.
package net.minecraft;

import java.util.Optional;

public class class_1792 {
    final class_2960 id;

    public class_1792(class_2960 id) {
        this.id = id;
    }

    public Optional<class_5632> method_32346(class_1799 stack) { return Optional.empty(); } // getTooltipData

    /** The components a fresh stack of this item starts with. */
    java.util.Map<class_9331<?>, Object> defaultComponents() {
        java.util.Map<class_9331<?>, Object> map = new java.util.HashMap<>();
        String path = id.method_12832();
        if (path.matches(".*(sword|pickaxe|_axe|shovel|hoe|elytra|helmet|chestplate|leggings|boots|bow|trident|shears|mace)")) {
            map.put(class_9334.MAX_STACK_SIZE, 1);
            // Anything but netherite, diamond and elytra gets 250 here; the game gives each item
            // its own, such as 59 for wooden tools or 384 for a bow.
            map.put(class_9334.MAX_DAMAGE, path.startsWith("netherite") ? 2031 : path.startsWith("diamond") ? 1561 : path.equals("elytra") ? 432 : 250);
        } else if (path.matches(".*(shulker_box|bucket|potion|book|written_book|writable_book|filled_map|totem_of_undying)")) {
            map.put(class_9334.MAX_STACK_SIZE, path.endsWith("filled_map") || path.equals("book") ? 64 : 1);
        } else if (path.matches("(ender_pearl|snowball|egg|.*sign)")) {
            map.put(class_9334.MAX_STACK_SIZE, 16);
        }
        if (path.matches("(apple|bread|cooked_beef|golden_carrot|carrot|baked_potato|cooked_porkchop|golden_apple|steak)")) {
            // Bread, carrot, baked potato and golden apple get other food values in the game, such
            // as a carrot's 3 and 3.6.
            map.put(class_9334.field_50075, new class_4174(path.equals("bread") ? 5 : path.startsWith("golden") ? 6 : path.equals("apple") ? 4 : 8,
                path.equals("apple") ? 2.4f : path.startsWith("golden") ? 14.4f : 12.8f, path.equals("golden_apple")));
        }
        if (path.equals("shulker_box") || path.endsWith("_shulker_box")) map.put(class_9334.field_49622, new class_9288(java.util.List.of()));
        return map;
    }

    @Override
    public String toString() { return id.toString(); }

    /** Item$TooltipContext. */
    public interface class_9635 {
    }
}
