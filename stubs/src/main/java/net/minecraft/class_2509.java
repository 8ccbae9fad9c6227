// Stand-in for Minecraft's NbtOps (intermediary class_2509): DynamicOps over NBT elements, with the NBT
// element kinds the codecs here need, each writing the game's binary NBT payload.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509(); // INSTANCE

    public record Compound(Map<String, class_2520> entries) implements class_2520 {
        public void method_10713(DataOutput out) throws IOException {
            for (Map.Entry<String, class_2520> e : entries.entrySet()) {
                out.writeByte(e.getValue().typeId());
                out.writeUTF(e.getKey());
                e.getValue().method_10713(out);
            }
            out.writeByte(0);
        }

        public byte typeId() { return 10; }
    }

    public record NbtList(List<class_2520> values) implements class_2520 {
        public void method_10713(DataOutput out) throws IOException {
            out.writeByte(values.isEmpty() ? 0 : values.get(0).typeId());
            out.writeInt(values.size());
            for (class_2520 value : values) value.method_10713(out);
        }

        public byte typeId() { return 9; }
    }

    public record NbtString(String value) implements class_2520 {
        public void method_10713(DataOutput out) throws IOException { out.writeUTF(value); }

        public byte typeId() { return 8; }
    }

    public record NbtNumber(Number value) implements class_2520 {
        public void method_10713(DataOutput out) throws IOException {
            switch (value) {
                case Byte b -> out.writeByte(b);
                case Short s -> out.writeShort(s);
                case Long l -> out.writeLong(l);
                case Float f -> out.writeFloat(f);
                case Double d -> out.writeDouble(d);
                default -> out.writeInt(value.intValue());
            }
        }

        public byte typeId() {
            return switch (value) {
                case Byte b -> 1;
                case Short s -> 2;
                case Long l -> 4;
                case Float f -> 5;
                case Double d -> 6;
                default -> 3;
            };
        }
    }

    /**
     * An empty compound here; the game's NbtOps returns the end tag.
     */
    public class_2520 empty() { return new Compound(Map.of()); }
    /**
     * Keeps the number's own type, so an Integer writes an int tag; the game's NbtOps stores every
     * number as a double.
     */
    public class_2520 createNumeric(Number value) { return new NbtNumber(value); }
    public class_2520 createString(String value) { return new NbtString(value); }
    public class_2520 createList(List<class_2520> values) { return new NbtList(List.copyOf(values)); }
    /**
     * Entries keep their insertion order when written, which the game's hash-based compound does
     * not promise.
     */
    public class_2520 createMap(Map<String, class_2520> entries) { return new Compound(new LinkedHashMap<>(entries)); }

    public DataResult<Number> getNumberValue(class_2520 input) {
        return input instanceof NbtNumber n ? DataResult.success(n.value()) : DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<String> getStringValue(class_2520 input) {
        return input instanceof NbtString s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    public DataResult<List<class_2520>> getList(class_2520 input) {
        return input instanceof NbtList l ? DataResult.success(l.values()) : DataResult.error(() -> "Not a list: " + input);
    }

    public DataResult<Map<String, class_2520>> getMap(class_2520 input) {
        return input instanceof Compound c ? DataResult.success(c.entries()) : DataResult.error(() -> "Not a compound: " + input);
    }
}
