// Stand-in for Minecraft's class_3300 (ResourceManager): not the real interface; only what the mod uses.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface class_3300 extends class_5912 {
    /** The ids under the folder {@code startingPath} ("" = all) that pass the predicate, sorted by id. */
    Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate);

    /**
     * A manager where {@code ns:path} is {@code <root>/<type>/<ns>/<path>}, over every class-path entry
     * (folders and jars) and then {@code extraRoots}; a later root wins. {@code type} is "data" or "assets".
     */
    static class_3300 create(String type, List<Path> extraRoots) {
        // Unlike the game's resource manager, which is built from loaded resource packs, this one
        // reads files straight from every class-path folder and jar and then the extra roots, with
        // no pack metadata or filtering.
        List<Path> roots = new ArrayList<>();
        try {
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                Path path = Path.of(entry);
                if (Files.isDirectory(path)) {
                    roots.add(path.resolve(type));
                } else if (Files.isRegularFile(path)) {
                    roots.add(FileSystems.newFileSystem(path).getPath("/" + type));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        extraRoots.forEach(root -> roots.add(root.resolve(type)));

        return new class_3300() {
            @Override
            public Optional<class_3298> method_14486(class_2960 id) {
                for (int i = roots.size() - 1; i >= 0; i--) {
                    Path file = roots.get(i).resolve(id.method_12836()).resolve(id.method_12832());
                    if (Files.isRegularFile(file)) {
                        return Optional.of(new class_3298(file));
                    }
                }
                return Optional.empty();
            }

            @Override
            public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate) {
                Map<class_2960, class_3298> found = new TreeMap<>(Comparator.comparing(class_2960::toString));
                for (Path root : roots) {
                    if (!Files.isDirectory(root)) {
                        continue;
                    }
                    try (Stream<Path> namespaces = Files.list(root)) {
                        for (Path namespace : namespaces.toList()) {
                            Path start = namespace.resolve(startingPath);
                            if (!Files.isDirectory(start)) {
                                continue;
                            }
                            try (Stream<Path> files = Files.walk(start)) {
                                for (Path file : files.filter(Files::isRegularFile).toList()) {
                                    String ns = namespace.getFileName().toString().replace("/", "");
                                    String path = namespace.relativize(file).toString().replace('\\', '/');
                                    // Invalid ids are skipped, as vanilla does.
                                    class_2960 id = class_2960.method_12829(ns + ":" + path);
                                    if (id != null && allowedPathPredicate.test(id)) {
                                        found.put(id, new class_3298(file));
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
                return found;
            }
        };
    }
}
