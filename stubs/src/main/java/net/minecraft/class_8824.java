// Stand-in for Minecraft's class_8824 (TextCodecs): not the real class; only what the mod uses.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Text as JSON. Decodes a string (a literal), {"text": s} or {"translate": key, "with": [args]}, plus the style
 * fields "color" ("#RRGGBB"), "bold" and "hover_event" ({"action": "show_text", "value": text}).
 * Encodes always as an object, fields in that order, leaving out the defaults.
 */
public final class class_8824 {
    /**
     * This stub reads only literal and translatable content, rejects lists of texts, drops "extra"
     * siblings and always encodes an object; Minecraft's codec also reads other content types,
     * lists and siblings, and writes an unstyled literal as a bare string.
     */
    public static final Codec<class_2561> field_46597 = new Codec<>() {
        @Override
        public <T> DataResult<class_2561> parse(DynamicOps<T> ops, T input) {
            Optional<String> plain = ops.getStringValue(input).result();
            if (plain.isPresent()) {
                return DataResult.success(class_2561.method_43470(plain.get()));
            }
            return ops.getMap(input).flatMap(map -> decode(ops, map));
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_2561 input) {
            class_5250 text = (class_5250) input;
            Map<String, T> map = new LinkedHashMap<>();
            DataResult<Map<String, T>> content;
            if (text.key == null) {
                map.put("text", ops.createString(text.literal));
                content = DataResult.success(map);
            } else {
                map.put("translate", ops.createString(text.key));
                content = ARGS.encode(Arrays.asList(text.args), ops, map);
            }
            return content.flatMap(m -> STYLE.encode(text.getStyle(), ops, m)).map(ops::createMap);
        }
    };

    /** A translation arg: a number, a string, or a text. */
    private static final Codec<Object> ARG = new Codec<>() {
        @Override
        public <T> DataResult<Object> parse(DynamicOps<T> ops, T input) {
            Optional<Number> number = ops.getNumberValue(input).result();
            if (number.isPresent()) {
                Number n = number.get();
                return DataResult.success(n.doubleValue() == n.intValue() ? (Object) n.intValue() : (Object) n.doubleValue());
            }
            Optional<String> string = ops.getStringValue(input).result();
            if (string.isPresent()) {
                return DataResult.success(string.get());
            }
            return field_46597.parse(ops, input).map(text -> text);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Object input) {
            if (input instanceof class_2561 text) {
                return field_46597.encodeStart(ops, text);
            }
            return DataResult.success(input instanceof Number n ? ops.createNumeric(n) : ops.createString(String.valueOf(input)));
        }
    };

    private static final MapCodec<List<Object>> ARGS = ARG.listOf().optionalFieldOf("with", List.of());

    /**
     * This stub accepts only "#RRGGBB", whereas Minecraft's color codec also accepts names such as
     * "red".
     */
    private static final Codec<Integer> COLOR = Codec.STRING.comapFlatMap(s -> s.matches("#[0-9a-fA-F]{6}")
            ? DataResult.success(Integer.parseInt(s.substring(1), 16)) : DataResult.error(() -> "Invalid color: " + s),
            rgb -> String.format("#%06X", rgb));

    private static final Codec<class_2568> HOVER = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.comapFlatMap(a -> a.equals("show_text") ? DataResult.success(a)
                    : DataResult.error(() -> "Unsupported hover action: " + a), a -> a)
                    .fieldOf("action").forGetter(hover -> "show_text"),
            field_46597.fieldOf("value").forGetter(hover -> ((class_2568.class_10613) hover).comp_3510())
    ).apply(i, (action, value) -> (class_2568) new class_2568.class_10613(value)));

    /**
     * This stub reads only color, bold and hover_event and ignores fields such as italic or
     * click_event, which Minecraft handles.
     */
    private static final MapCodec<class_2583> STYLE = RecordCodecBuilder.mapCodec(i -> i.group(
            COLOR.optionalFieldOf("color").forGetter(style -> Optional.ofNullable(style.getColor())),
            Codec.BOOL.optionalFieldOf("bold", false).forGetter(class_2583::isBold),
            HOVER.optionalFieldOf("hover_event").forGetter(style -> Optional.ofNullable(style.getHoverEvent()))
    ).apply(i, (color, bold, hover) -> new class_2583(color.orElse(null), bold, hover.orElse(null))));

    private class_8824() {
    }

    private static <T> DataResult<class_2561> decode(DynamicOps<T> ops, Map<String, T> map) {
        DataResult<class_5250> text;
        if (map.containsKey("text")) {
            text = Codec.STRING.parse(ops, map.get("text")).map(class_2561::method_43470);
        } else if (map.containsKey("translate")) {
            text = Codec.STRING.parse(ops, map.get("translate"))
                    .flatMap(key -> ARGS.decode(ops, map).map(args -> class_2561.method_43469(key, args.toArray())));
        } else {
            return DataResult.error(() -> "Not a text component: " + map.keySet());
        }
        return text.flatMap(t -> STYLE.decode(ops, map).map(style -> t.method_27694(old -> style)));
    }
}
