/*
 * Runs every fabric-datagen entrypoint into a temporary folder, then builds the set of translation
 * keys the mod relies on from four sources: translate fields in the generated JSON, a category key
 * per index entry, each rarity tier's key, and ascension literals in two client source files. The
 * test fails with the sorted list of any key starting with ascension. that the en_us.json on the
 * classpath lacks.
 */
package dev.ascension;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import dev.ascension.index.AscensionIndex;
import dev.ascension.rarity.Rarity;
import java.io.InputStreamReader;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.regex.*;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.datagen.v1.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanguageTest {
    @Test
    void everyKeyTheModUsesIsInEnUs(@TempDir Path out) throws Exception {
        FabricDataGenerator gen = new FabricDataGenerator(out, CompletableFuture.completedFuture(class_7923.lookup()));
        FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
                .forEach(e -> e.onInitializeDataGenerator(gen));
        gen.run();
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(
                LanguageTest.class.getResourceAsStream("/assets/ascension/lang/en_us.json"))).getAsJsonObject();

        Set<String> keys = new TreeSet<>();
        try (Stream<Path> files = Files.walk(out)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                collect(JsonParser.parseString(Files.readString(f)), keys);
            }
        }
        int generated = keys.size();
        // Guards against a silently empty walk: fewer than 51 keys from the generated JSON means
        // collect found nothing worth checking.
        assertTrue(generated > 50, "titles and descriptions generated: " + generated);

        JsonObject entries = JsonParser.parseString(Files.readString(
                out.resolve("assets/ascension/ascension_index.json"))).getAsJsonObject().getAsJsonObject("entries");
        for (String id : entries.keySet()) {
            keys.add("ascension.ui.category." + AscensionIndex.categoryOf(class_2960.method_60654(id)));
        }
        for (Rarity r : Rarity.TIERS) {
            keys.add(r.translationKey());
        }
        String src = Files.readString(Path.of("src/main/java/dev/ascension/client/screen/AscensionAdvancementsScreen.java"))
                + Files.readString(Path.of("src/main/java/dev/ascension/client/toast/RarityToast.java"));
        Matcher m = Pattern.compile("\"(ascension\\.[a-z_.]+)\"").matcher(src);
        while (m.find()) {
            // A literal ending in a dot is only a prefix; the loop below completes it from the
            // array it is joined with.
            if (!m.group(1).endsWith(".")) {
                keys.add(m.group(1));
            }
        }
        // prefix + one of a String[] constant, e.g. "ascension.ui.sort." + SORT_KEYS[i]
        m = Pattern.compile("\"(ascension\\.[a-z_.]+\\.)\" \\+ ([A-Z_]+)\\[").matcher(src);
        while (m.find()) {
            // The array body runs up to the first closing brace; quotes and spaces are stripped
            // and commas split it, so a constant written {"a", "b"} after the prefix ascension.x.
            // adds ascension.x.a and ascension.x.b.
            Matcher arr = Pattern.compile(m.group(2) + " = \\{([^}]*)}").matcher(src);
            assertTrue(arr.find(), m.group(2));
            for (String s : arr.group(1).replaceAll("[\" ]", "").split(",")) {
                keys.add(m.group(1) + s);
            }
        }
        // Keys outside the ascension. namespace that turn up in the generated JSON are left
        // unchecked.
        List<String> missing = keys.stream().filter(k -> k.startsWith("ascension.") && !lang.has(k)).toList();
        assertEquals(List.of(), missing);
    }

    /**
     * Walks objects and arrays depth first, adding every translate value; primitives end the
     * descent, and a translate that is not a primitive makes getAsString throw.
     */
    private static void collect(JsonElement e, Set<String> keys) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("translate")) {
                keys.add(o.get("translate").getAsString());
            }
            o.entrySet().forEach(x -> collect(x.getValue(), keys));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> collect(x, keys));
        }
    }
}
