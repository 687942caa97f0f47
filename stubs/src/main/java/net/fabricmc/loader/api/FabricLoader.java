// Stand-in for Fabric Loader's FabricLoader: not the real interface; only what the mod uses.
// The mods are read from every fabric.mod.json on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * In this stub this is a class built from the class path. In Fabric Loader, FabricLoader is an
 * interface, and its getAllMods also lists built-in mods such as minecraft and java, which this
 * stub never adds.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                JsonObject json;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                String id = json.get("id").getAsString();
                String name = json.has("name") ? json.get("name").getAsString() : id;
                Map<String, List<String>> entrypoints = new LinkedHashMap<>();
                if (json.has("entrypoints")) {
                    for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("entrypoints").entrySet()) {
                        List<String> classes = new ArrayList<>();
                        // Only plain string entries are read here. Fabric Loader also accepts
                        // entrypoint objects with an adapter and a value, and getAsString throws
                        // on those.
                        entry.getValue().getAsJsonArray().forEach(element -> classes.add(element.getAsString()));
                        entrypoints.put(entry.getKey(), classes);
                    }
                }
                // The first fabric.mod.json found for an id wins.
                mods.putIfAbsent(id, new ModContainer(new ModMetadata(id, name), List.of(rootOf(url.toURI())), entrypoints));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the mods", e);
        }
    }

    /** The folder holding fabric.mod.json, or the root of the jar holding it. */
    private static Path rootOf(URI uri) throws IOException {
        Path file;
        try {
            file = Path.of(uri);
        } catch (FileSystemNotFoundException notOpen) {
            FileSystems.newFileSystem(uri, Map.of());
            file = Path.of(uri);
        }
        return file.getParent();
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableCollection(mods.values());
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /** A new instance of every class listed under {@code key}, in mod order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (ModContainer mod : mods.values()) {
            for (String className : mod.entrypoints.getOrDefault(key, List.of())) {
                try {
                    ClassLoader loader = Thread.currentThread().getContextClassLoader();
                    result.add(type.cast(Class.forName(className, true, loader).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    // Fabric Loader reports a failed entrypoint as an EntrypointException; this
                    // stub throws an IllegalStateException instead.
                    throw new IllegalStateException("Could not create entrypoint " + className, e);
                }
            }
        }
        return result;
    }
}
