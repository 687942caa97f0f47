package dev.ascension.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import dev.ascension.Ascension;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8824;

/**
 * Achievements of <em>other</em> mods, read ONLY to display them.
 *
 * <p>They are read straight from the files of the mods, with no world and no running server.
 */
public final class ModAchievements {

    /** Everything the screen needs to show one achievement, kept small. */
    public record Entry(class_2960 id, class_2561 title, class_2561 description, class_1799 icon, String frame,
                        boolean hidden) { }

    /** Namespaces that are skipped here. */
    private static final Set<String> OWN = Set.of("ascension", "minecraft");
    private static final String FOLDER = "advancement";
    private static final String SUFFIX = ".json";

    /** Read once. */
    private static volatile Map<class_2960, Entry> cached;

    private ModAchievements() { }

    /** Every achievement coming from another mod, in the order it was found. */
    public static Map<class_2960, Entry> all() {
        // The field is read into a local once, so the null check and the return see the same map.
        // There is no lock, so two first callers may both scan; each gets a complete map, and the
        // later assignment is the one kept.
        Map<class_2960, Entry> found = cached;
        if (found != null) {
            return found;
        }
        long started = System.nanoTime();
        found = scan();
        cached = found;
        // Nanoseconds divided by 1_000_000 give whole milliseconds, rounded down: 2_500_000 ns
        // logs as 2.
        Ascension.LOGGER.info("Read {} achievements from other mods in {} ms",
                found.size(), (System.nanoTime() - started) / 1_000_000L);
        return found;
    }

    private static Map<class_2960, Entry> scan() {
        Map<class_2960, Entry> found = new LinkedHashMap<>();

        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            // A mod can have several root paths, and all of them are searched. A later file with
            // the same id replaces the earlier entry but keeps its position in the LinkedHashMap.
            for (Path root : mod.getRootPaths()) {
                Path data = root.resolve("data");
                if (!Files.isDirectory(data)) {
                    continue;
                }
                // One try covers every namespace under this root. An error ends the scan of this
                // root only, and other roots and mods still get listed.
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(data)) {
                    for (Path namespace : namespaces) {
                        String name = namespace.getFileName().toString();
                        Path folder = namespace.resolve(FOLDER);
                        // The namespace comes from the folder name. The ascension and minecraft
                        // namespaces are skipped even when another mod ships files under them.
                        if (OWN.contains(name) || !Files.isDirectory(folder)) {
                            continue;
                        }
                        // walk descends into subfolders, so a nested path becomes part of the id.
                        try (Stream<Path> files = Files.walk(folder)) {
                            files.filter(Files::isRegularFile).forEach(file -> {
                                Entry entry = read(name, folder, file);
                                if (entry != null) {
                                    found.put(entry.id(), entry);
                                }
                            });
                        }
                    }
                } catch (Exception problem) {
                    // A mod with a broken pack must not prevent the others from being listed.
                    Ascension.LOGGER.debug("Could not look for achievements in {}", root, problem);
                }
            }
        }
        return found;
    }

    private static Entry read(String namespace, Path folder, Path file) {
        String name = file.getFileName().toString();
        if (!name.endsWith(SUFFIX)) {
            return null;
        }
        // Example: advancement/story/mine.json becomes "story/mine". Backslashes are turned into
        // '/' so ids do not depend on the OS separator.
        String path = folder.relativize(file).toString().replace('\\', '/');
        path = path.substring(0, path.length() - SUFFIX.length());

        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(reader);
            if (!json.isJsonObject()) {
                return null;
            }
            // This returns null when "display" is missing. A "display" that is not an object
            // throws instead, and the catch below turns that into null.
            JsonObject display = json.getAsJsonObject().getAsJsonObject("display");
            if (display == null) {
                // No card to show for it, so no achievement to list.
                return null;
            }
            class_2561 title = component(display.get("title"));
            // An entry without a readable title is dropped. The description may still be null.
            if (title == null) {
                return null;
            }

            class_2960 id = class_2960.method_60655(namespace, path);
            boolean hidden = display.has("hidden") && display.get("hidden").getAsBoolean();
            // frame falls back to "task" when absent. Any other string is passed through as given.
            return new Entry(
                    id,
                    title,
                    component(display.get("description")),
                    icon(display.get("icon")),
                    display.has("frame") ? display.get("frame").getAsString() : "task",
                    hidden);
        } catch (Exception problem) {
            Ascension.LOGGER.debug("Could not read the achievement in {}", file, problem);
            return null;
        }
    }

    /** A translatable or literal component, or null if it cannot be read. */
    private static class_2561 component(JsonElement element) {
        if (element == null) {
            return null;
        }
        // A parse failure gives an empty result, so a malformed component becomes null instead of
        // throwing.
        return class_8824.field_46597.parse(JsonOps.INSTANCE, element)
                .result().orElse(null);
    }

    /** The icon, which can be given as a plain id or as an object with an "id". */
    private static class_1799 icon(JsonElement element) {
        String name = null;
        if (element != null && element.isJsonPrimitive()) {
            name = element.getAsString();
        } else if (element != null && element.isJsonObject() && element.getAsJsonObject().has("id")) {
            name = element.getAsJsonObject().get("id").getAsString();
        }

        // This default stands when no icon is given. An id that fails to parse or look up falls
        // back to the same value.
        class_1792 item = class_1802.field_8162;
        if (name != null) {
            try {
                item = class_7923.field_41178.method_63535(class_2960.method_60654(name));
            } catch (Exception ignored) {
                item = class_1802.field_8162;
            }
        }
        // A neutral fallback icon rather than an empty one.
        return new class_1799(item == class_1802.field_8162 ? class_1802.field_8361 : item);
    }
}
