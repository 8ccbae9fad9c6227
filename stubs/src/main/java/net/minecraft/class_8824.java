// Stand-in for Minecraft's TextCodecs (intermediary class_8824): a plain stand-in. CODEC writes a text as the
// game's JSON text form (text or translate/with, color, bold, extra) and reads it back.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_8824 {
    /**
     * Only plain and translatable content, color and bold pass through here; the game's codec also
     * carries the other content kinds and style fields, and reads a list as a text.
     */
    public static final Codec<class_2561> field_46597 = new Codec<>() { // CODEC
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_2561 text) {
            Map<String, T> map = new LinkedHashMap<>();
            if (text.method_10851() instanceof class_2588 translatable) {
                map.put("translate", ops.createString(translatable.method_11022()));
                List<T> with = new ArrayList<>();
                for (Object arg : translatable.method_11023()) {
                    // Arguments that are not texts are all written as strings here; the game keeps
                    // numbers and booleans as they are.
                    with.add(arg instanceof class_2561 t ? encodeStart(ops, t).result().orElseThrow() : ops.createString(String.valueOf(arg)));
                }
                if (!with.isEmpty()) map.put("with", ops.createList(with));
            } else {
                map.put("text", ops.createString(text.method_10851().asString()));
            }
            class_2583 style = text.method_10866();
            if (style.color != null) map.put("color", ops.createString(style.color.name));
            if (style.bold) map.put("bold", ops.createBoolean(true));
            if (!text.method_10855().isEmpty()) {
                map.put("extra", ops.createList(text.method_10855().stream().map(s -> encodeStart(ops, s).result().orElseThrow()).toList()));
            }
            return DataResult.success(ops.createMap(map));
        }

        public <T> DataResult<class_2561> parse(DynamicOps<T> ops, T input) {
            DataResult<String> plain = ops.getStringValue(input);
            if (plain.result().isPresent()) return DataResult.success(class_2561.method_43470(plain.result().get()));
            return ops.getMap(input).flatMap(map -> {
                class_5250 text;
                if (map.containsKey("translate")) {
                    List<Object> args = new ArrayList<>();
                    if (map.containsKey("with")) {
                        for (T arg : ops.getList(map.get("with")).result().orElse(List.of())) args.add(parse(ops, arg).result().orElse(class_2561.method_43473()));
                    }
                    text = class_2561.method_43469(ops.getStringValue(map.get("translate")).result().orElse(""), args.toArray());
                } else if (map.containsKey("text")) {
                    text = class_2561.method_43470(ops.getStringValue(map.get("text")).result().orElse(""));
                } else {
                    return DataResult.error(() -> "Not a text: " + input);
                }
                class_2583 style = class_2583.field_24360;
                if (map.containsKey("color")) {
                    String color = ops.getStringValue(map.get("color")).result().orElse("");
                    for (class_124 f : class_124.values()) if (color.equals(f.colorName)) style = style.method_10977(f);
                    if (color.startsWith("#")) style = style.method_27703(class_5251.method_27717(Integer.parseInt(color.substring(1), 16)));
                }
                if (map.containsKey("bold") && ops.getBooleanValue(map.get("bold")).result().orElse(false)) style = style.method_10977(class_124.field_1067);
                text.method_10862(style);
                for (T sibling : map.containsKey("extra") ? ops.getList(map.get("extra")).result().orElse(List.of()) : List.<T>of()) {
                    DataResult<class_2561> parsed = parse(ops, sibling);
                    if (parsed.result().isEmpty()) return parsed;
                    text.method_10852(parsed.result().get());
                }
                return DataResult.success(text);
            });
        }
    };
}
