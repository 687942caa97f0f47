// Stand-in for Minecraft's class_5250 (MutableText): not the real class; only what the mod uses.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A literal (key == null) or translatable (literal == null) text with a style; no siblings. */
public class class_5250 implements class_2561 {
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    final String literal;
    final String key;
    final Object[] args;
    private class_2583 style;

    class_5250(String literal, String key, Object[] args, class_2583 style) {
        this.literal = literal;
        this.key = key;
        this.args = args;
        this.style = style;
    }

    /**
     * Only bold changes the style here and every other formatting is ignored, while Minecraft's
     * MutableText applies any formatting it is given.
     */
    public class_5250 method_27692(class_124 formatting) {
        if (formatting == class_124.field_1067) {
            style = style.withBold(true);
        }
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public class_2583 getStyle() {
        return style;
    }

    /** A literal's text; a translatable's English (en_us) format filled with its args, or its key when unknown. */
    @Override
    public String getString() {
        if (key == null) {
            return literal;
        }
        // This always uses the en_us table from the class path, unlike Minecraft, which formats
        // with the currently selected language.
        Matcher m = PLACEHOLDER.matcher(Language.EN_US.getOrDefault(key, key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement = m.group();
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (i >= 0 && i < args.length) {
                    replacement = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        return m.appendTail(out).toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && Objects.equals(literal, t.literal) && Objects.equals(key, t.key)
                && Arrays.equals(args, t.args) && style.equals(t.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), style);
    }

    /** Every assets/<ns>/lang/en_us.json on the class path, merged; loaded once, on first use. */
    private static final class Language {
        static final Map<String, String> EN_US = load();

        private static Map<String, String> load() {
            Map<String, String> map = new HashMap<>();
            class_3300 assets = class_3300.create("assets", List.of());
            for (class_3298 lang : assets.method_14488("lang", id -> id.method_12832().equals("lang/en_us.json")).values()) {
                try (Reader reader = lang.method_43039()) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return map;
        }
    }
}
