// Stand-in for Minecraft's ItemStack (intermediary class_1799): a plain stand-in holding item, count and components.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class class_1799 implements class_9322 {
    public static final class_1799 field_8037 = new class_1799(null, 0); // EMPTY
    /** Encodes a stack as {id, count, components}; see class_2509 for the NBT it gives. */
    public static final Codec<class_1799> field_24671 = new Codec<>() { // CODEC
        public <T> com.mojang.serialization.DataResult<T> encodeStart(com.mojang.serialization.DynamicOps<T> ops, class_1799 stack) { return stack.encode(ops); }

        public <T> com.mojang.serialization.DataResult<class_1799> parse(com.mojang.serialization.DynamicOps<T> ops, T input) {
            // Decoding always fails here, while the game's codec reads stacks back.
            return com.mojang.serialization.DataResult.error(() -> "Decoding stacks is not used");
        }
    };

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
        this.components = item == null ? new HashMap<>() : item.defaultComponents();
    }

    public class_1792 method_7909() { return method_7960() ? class_7923.field_41178.method_63535(class_2960.method_60656("air")) : item; } // getItem
    public int method_7914() { return method_58695(class_9334.MAX_STACK_SIZE, 64); } // getMaxCount
    public int method_7919() { return method_58695(class_9334.DAMAGE, 0); } // getDamage
    public int method_7936() { return method_58695(class_9334.MAX_DAMAGE, 0); } // getMaxDamage
    public int method_7947() { return method_7960() ? 0 : count; } // getCount
    public void method_7939(int count) { this.count = count; } // setCount

    /** As the game builds it: an empty text with the name appended, a line per enchantment, then what mods add. */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) { // getTooltip
        // Only the name, enchantments and the callback's lines appear here; the game also adds
        // lore, attribute modifiers, durability on advanced tooltips and other component lines.
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43473().method_10852(method_7964()));
        method_58657().levels.forEach((enchantment, level) -> lines.add(class_1887.method_8179(enchantment, level)));
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }

    public boolean method_7960() { return item == null || count <= 0 || item.id.method_12832().equals("air"); } // isEmpty

    public class_2561 method_7964() { // getName
        class_2561 name = method_58694(class_9334.field_49631);
        if (name == null) name = method_58694(class_9334.field_50239);
        if (name == null && item != null) name = class_2561.method_48322("item." + item.id.method_12836() + "." + item.id.method_12832(), readable(item.id));
        return name != null ? name : class_2561.method_43470("Air");
    }

    public class_1799 method_7972() { // copy
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    public static boolean method_7973(class_1799 a, class_1799 b) { return a.method_7947() == b.method_7947() && method_31577(a, b); } // areEqual
    public static boolean method_7984(class_1799 a, class_1799 b) { return a.method_7909() == b.method_7909(); } // areItemsEqual
    public boolean method_31574(class_1792 item) { return method_7909() == item; } // isOf

    public static boolean method_31577(class_1799 a, class_1799 b) { // areItemsAndComponentsEqual
        return method_7984(a, b) && (a.method_7960() && b.method_7960() || a.components.equals(b.components));
    }

    public Optional<class_5632> method_32347() { return method_7909().method_32346(this); } // getTooltipData

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) { // set
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public class_9304 method_58657() { return method_58695(class_9334.ENCHANTMENTS, class_9304.EMPTY); } // getEnchantments

    public class_9323 method_57353() { return components::get; } // getComponents

    private <T> com.mojang.serialization.DataResult<T> encode(com.mojang.serialization.DynamicOps<T> ops) {
        if (method_7960()) return com.mojang.serialization.DataResult.error(() -> "Empty stack");
        Map<String, T> map = new java.util.LinkedHashMap<>();
        map.put("id", ops.createString(item.id.toString()));
        map.put("count", ops.createNumeric(count));
        Map<String, T> comps = new java.util.TreeMap<>();
        components.forEach((type, value) -> {
            // A default component removed from the stack is not written here, while the game's
            // patch records it as the type's name with a leading "!".
            if (!Objects.equals(item.defaultComponents().get(type), value)) comps.put(type.toString(), encodeValue(ops, value));
        });
        if (!comps.isEmpty()) map.put("components", ops.createMap(comps));
        return com.mojang.serialization.DataResult.success(ops.createMap(map));
    }

    /** Components as the game writes them: numbers, strings, text as its JSON string, lists, records by component. */
    private static <T> T encodeValue(com.mojang.serialization.DynamicOps<T> ops, Object value) {
        return switch (value) {
            case Number n -> ops.createNumeric(n);
            case Boolean b -> ops.createBoolean(b);
            case class_2561 text -> ops.createString(class_8824.field_46597.encodeStart(com.mojang.serialization.JsonOps.INSTANCE, text).result().orElseThrow().toString());
            case class_1799 stack -> stack.encode(ops).result().orElse(ops.empty());
            case java.util.Collection<?> list -> ops.createList(list.stream().map(v -> encodeValue(ops, v)).toList());
            case Record record -> {
                Map<String, T> fields = new java.util.LinkedHashMap<>();
                for (var component : record.getClass().getRecordComponents()) {
                    try {
                        Object field = component.getAccessor().invoke(record);
                        if (field instanceof Optional<?> optional) { // an empty optional field is left out
                            if (optional.isEmpty()) continue;
                            field = optional.get();
                        }
                        fields.put(component.getName(), encodeValue(ops, field));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                yield ops.createMap(fields);
            }
            case class_9288 container -> ops.createList(container.fabric_getStacks().stream().map(v -> encodeValue(ops, v)).toList());
            case class_9304 enchantments -> {
                Map<String, T> levels = new java.util.LinkedHashMap<>();
                enchantments.levels.forEach((e, level) -> levels.put(e.method_55840(), ops.createNumeric(level)));
                yield ops.createMap(levels);
            }
            default -> ops.createString(String.valueOf(value));
        };
    }

    /** The name the game's language file gives an id, as "diamond_sword" reads "Diamond Sword". */
    static String readable(class_2960 id) {
        StringBuilder sb = new StringBuilder();
        for (String word : id.method_12832().split("_")) sb.append(sb.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return sb.toString();
    }

    @Override
    public String toString() { return method_7960() ? "0 air" : count + " " + item.id; }
}
