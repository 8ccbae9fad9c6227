// Stand-in for Minecraft's DataComponentTypes (intermediary class_9334): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_9334 {
    /**
     * These component types are plain objects told apart only by name here, while Minecraft
     * registers each one with codecs in its component registry.
     */
    public static final class_9331<Integer> MAX_STACK_SIZE = new class_9331<>("max_stack_size");
    public static final class_9331<Integer> MAX_DAMAGE = new class_9331<>("max_damage");
    public static final class_9331<Integer> DAMAGE = new class_9331<>("damage");
    public static final class_9331<class_9304> ENCHANTMENTS = new class_9331<>("enchantments");
    public static final class_9331<class_9288> field_49622 = new class_9331<>("container"); // CONTAINER
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name"); // CUSTOM_NAME
    public static final class_9331<class_9280> field_49637 = new class_9331<>("custom_model_data"); // CUSTOM_MODEL_DATA
    public static final class_9331<Integer> field_49639 = new class_9331<>("repair_cost"); // REPAIR_COST
    public static final class_9331<class_9301> field_49606 = new class_9331<>("written_book_content"); // WRITTEN_BOOK_CONTENT
    public static final class_9331<class_9209> field_49646 = new class_9331<>("map_id"); // MAP_ID
    public static final class_9331<class_4174> field_50075 = new class_9331<>("food"); // FOOD
    public static final class_9331<class_2561> field_50239 = new class_9331<>("item_name"); // ITEM_NAME
}
