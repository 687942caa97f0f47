// Stand-in for Fabric Loader's ModContainer: not the real interface; only what the mod uses.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public final class ModContainer {
    private final ModMetadata metadata;
    private final List<Path> rootPaths;
    /** Entrypoint key to class names, as listed in fabric.mod.json. */
    final Map<String, List<String>> entrypoints;

    ModContainer(ModMetadata metadata, List<Path> rootPaths, Map<String, List<String>> entrypoints) {
        this.metadata = metadata;
        this.rootPaths = rootPaths;
        this.entrypoints = entrypoints;
    }

    public ModMetadata getMetadata() {
        return metadata;
    }

    public List<Path> getRootPaths() {
        return rootPaths;
    }
}
