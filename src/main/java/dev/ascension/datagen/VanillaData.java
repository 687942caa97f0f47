package dev.ascension.datagen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_8824;
import net.minecraft.server.MinecraftServer;

/** Item and advancement ids gathered from the vanilla data files on the classpath. */
public final class VanillaData {
    /**
     * Matches any namespaced id inside raw json text, e.g. "minecraft:stick". The path part allows
     * '/', so loot table ids like "minecraft:blocks/stone" also match. They are dropped later
     * because the item registry does not hold them.
     */
    private static final Pattern ID_PATTERN = Pattern.compile("[a-z0-9_.-]+:[a-z0-9_/.\\-]+");

    /**
     * The trailing slashes keep these prefixes from matching sibling folders. They are compared
     * against zip entry names and against relative paths that use forward slashes.
     */
    private static final String RECIPE_DIR = "data/minecraft/recipe/";
    private static final String LOOT_DIR = "data/minecraft/loot_table/";
    private static final String ADVANCEMENT_DIR = "data/minecraft/advancement/";

    /** Item paths that are never treated as obtainable, even when vanilla data mentions them. */
    private static final Set<String> UNOBTAINABLE = Set.copyOf(List.of(
        "air", "barrier", "bedrock", "command_block", "chain_command_block", "repeating_command_block",
        "structure_block", "structure_void", "jigsaw", "light", "debug_stick", "knowledge_book",
        "budding_amethyst", "reinforced_deepslate", "petrified_oak_slab",
        "end_portal_frame", "vault", "trial_spawner",
        "chorus_plant", "nether_portal", "end_portal", "end_gateway", "fire", "soul_fire", "water", "lava",
        "bubble_column", "piston_head", "moving_piston", "frosted_ice", "tall_seagrass",
        "water_cauldron", "powder_snow", "big_dripleaf_stem", "nether_wart_block_disabled",
        "cave_vines_plant", "weeping_vines_plant", "twisting_vines_plant", "big_dripleaf_stem",
        "end_portal_frame", "small_dripleaf_stem"));

    /** Display text and icon for one vanilla advancement. */
    public record VanillaDisplay(class_2561 title, class_2561 description, class_2960 icon) {
    }

    /** Identifiers that can physically end up in a player's inventory. */
    private final Set<class_2960> obtainableItems = new LinkedHashSet<>();

    /** Items appearing as a recipe output. */
    private final Set<class_2960> craftableItems = new LinkedHashSet<>();

    /** Every vanilla advancement, keyed by id and carrying its display. recipes/* nodes excluded. */
    private final Map<class_2960, VanillaDisplay> vanillaAdvancements = new LinkedHashMap<>();

    /**
     * Volatile so that the unlocked first read in scan() sees a fully built instance once it has
     * been published.
     */
    private static volatile VanillaData instance;

    private VanillaData() {
    }

    /**
     * Returns the live cached set, not a copy. Changes made through it are seen by every caller of
     * scan().
     */
    public Set<class_2960> obtainableItems() {
        return this.obtainableItems;
    }

    public Set<class_2960> craftableItems() {
        return this.craftableItems;
    }

    public Set<class_2960> vanillaAdvancements() {
        return this.vanillaAdvancements.keySet();
    }

    /** Display info for one vanilla advancement, or null if it carried none. */
    public VanillaDisplay vanillaDisplay(class_2960 id) {
        return this.vanillaAdvancements.get(id);
    }

    /** Whether an item path can realistically end up in a player's inventory. */
    public static boolean isObtainable(String path) {
        // The suffix rules run before the fixed list. "cow_spawn_egg" and "red_bundle" are
        // excluded, but plain "bundle" is not, because it lacks the underscore.
        if (path.endsWith("_spawn_egg") || path.endsWith("_bundle")) {
            return false;
        }
        return !UNOBTAINABLE.contains(path);
    }

    /** Scans every vanilla data json on the classpath once and caches the result. */
    public static VanillaData scan() {
        // Double-checked locking. The fast path reads the volatile field once. The check inside
        // the lock stops a second thread from scanning again.
        VanillaData local = instance;
        if (local != null) {
            return local;
        }
        synchronized (VanillaData.class) {
            if (instance == null) {
                VanillaData data = new VanillaData();
                // A root that fails is logged and skipped. The instance is still published with
                // whatever the other roots gave, and it is never rescanned.
                for (Path root : classpathRoots()) {
                    try {
                        data.scanRoot(root);
                    } catch (Exception exception) {
                        System.err.println("[Reworked Achievements] Could not scan " + root + ": " + exception);
                    }
                }
                instance = data;
            }
            return instance;
        }
    }

    private void scanRoot(Path root) throws Exception {
        // Handles both directory and jar roots. A path that is neither is silently ignored.
        if (Files.isDirectory(root)) {
            scanDirectory(root);
        } else if (Files.isRegularFile(root)) {
            try (ZipFile zip = new ZipFile(root.toFile())) {
                // One unreadable entry is logged and the remaining entries are still read.
                zip.stream().filter(entry -> !entry.isDirectory() && isInteresting(entry.getName())).forEach(entry -> {
                    try (InputStream stream = zip.getInputStream(entry)) {
                        consume(entry.getName(), new String(stream.readAllBytes(), StandardCharsets.UTF_8));
                    } catch (Exception exception) {
                        System.err.println("[Reworked Achievements] Could not read " + entry.getName() + ": " + exception);
                    }
                });
            }
        }
    }

    private void scanDirectory(Path root) throws Exception {
        // Only the three data folders are walked, and only .json files inside them.
        for (String dir : List.of(RECIPE_DIR, LOOT_DIR, ADVANCEMENT_DIR)) {
            Path start = root.resolve(dir);
            if (!Files.isDirectory(start)) {
                continue;
            }
            try (Stream<Path> stream = Files.walk(start)) {
                stream.filter(Files::isRegularFile).filter(f -> f.toString().endsWith(".json")).forEach(file -> {
                    try {
                        // Converts backslashes so that, on Windows, the path has the same form as
                        // a zip entry name for the prefix checks in consume.
                        String relative = root.relativize(file).toString().replace('\\', '/');
                        consume(relative, Files.readString(file));
                    } catch (Exception exception) {
                        System.err.println("[Reworked Achievements] Could not read " + file + ": " + exception);
                    }
                });
            }
        }
    }

    private static boolean isInteresting(String name) {
        return name.startsWith(RECIPE_DIR) || name.startsWith(LOOT_DIR) || name.startsWith(ADVANCEMENT_DIR);
    }

    private void consume(String path, String json) {
        if (path.startsWith(ADVANCEMENT_DIR)) {
            // Strips the prefix and ".json". For example,
            // "data/minecraft/advancement/story/mine_stone.json" becomes "story/mine_stone".
            String id = path.substring(ADVANCEMENT_DIR.length(), path.length() - ".json".length());
            class_2960 identifier = class_2960.method_12829("minecraft:" + id);
            // Recipe-unlock advancements are excluded. An advancement without a display is still
            // stored, with a null value, so it is listed while vanillaDisplay returns null.
            if (identifier != null && !id.startsWith("recipes/")) {
                this.vanillaAdvancements.put(identifier, displayOf(json));
            }
            // Advancement files are never mined for item ids.
            return;
        }
        // Recipes feed craftableItems and also obtainableItems below. Loot tables feed only
        // obtainableItems.
        if (path.startsWith(RECIPE_DIR)) {
            collectResult(json);
        }
        // Every id-shaped string counts, whether it is an ingredient, a result or a loot entry. It
        // is kept only if it passes isObtainable and is a registered item.
        Matcher matcher = ID_PATTERN.matcher(json);
        while (matcher.find()) {
            class_2960 identifier = class_2960.method_12829(matcher.group());
            if (identifier == null || !isObtainable(identifier.method_12832())) {
                continue;
            }
            if (class_7923.field_41178.method_10250(identifier)) {
                this.obtainableItems.add(identifier);
            }
        }
    }

    /** Pulls the display block out of an advancement json, or null if it has none. */
    private static VanillaDisplay displayOf(String json) {
        try {
            // Malformed json or a non-object root falls through to the catch, and the whole
            // display becomes null.
            JsonObject display = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("display");
            if (display == null) {
                return null;
            }
            class_2561 title = readComponent(display.get("title"));
            class_2561 description = readComponent(display.get("description"));
            class_2960 icon = null;
            JsonObject iconObject = display.getAsJsonObject("icon");
            if (iconObject != null && iconObject.has("id")) {
                icon = class_2960.method_12829(iconObject.get("id").getAsString());
            }
            return new VanillaDisplay(title, description, icon);
        } catch (Exception exception) {
            return null;
        }
    }

    private static class_2561 readComponent(JsonElement element) {
        if (element == null) {
            return null;
        }
        // A title or description that fails to decode becomes null on its own, without dropping
        // the rest of the display.
        return class_8824.field_46597.parse(JsonOps.INSTANCE, element).result().orElse(null);
    }

    /** Records the output item ids of a recipe. */
    private void collectResult(String json) {
        try {
            JsonObject recipe = JsonParser.parseString(json).getAsJsonObject();
            // Only the "result" subtree is searched, so ingredients never count as craftable.
            JsonElement result = recipe.get("result");
            if (result != null) {
                collectIds(result);
            }
        } catch (Exception exception) {
            // Recipe json that cannot be read is skipped.
        }
    }

    /** Collects every item id found under an {@code id} key inside a result element. */
    private void collectIds(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                // Only a string value under the key "id" is taken. Other values are recursed into.
                // For example, {"id":"minecraft:stick","count":4} adds minecraft:stick.
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && "id".equals(entry.getKey())) {
                    class_2960 identifier = class_2960.method_12829(value.getAsString());
                    if (identifier != null && class_7923.field_41178.method_10250(identifier)) {
                        this.craftableItems.add(identifier);
                    }
                } else {
                    collectIds(value);
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                collectIds(child);
            }
        }
    }

    private static Set<Path> classpathRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        // Three anchor classes locate the code sources holding vanilla data. The set collapses
        // them to one root when they share a jar. If every lookup fails, scan() returns empty
        // data.
        for (Class<?> anchor : List.of(class_1792.class, class_310.class, MinecraftServer.class)) {
            try {
                URI uri = anchor.getProtectionDomain().getCodeSource().getLocation().toURI();
                roots.add(Path.of(uri));
            } catch (Exception exception) {
                // No usable code source for this class.
            }
        }
        return roots;
    }
}
