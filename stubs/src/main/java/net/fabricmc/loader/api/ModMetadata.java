// Stand-in for Fabric Loader's ModMetadata: not the real interface; only what the mod uses.
package net.fabricmc.loader.api;

public final class ModMetadata {
    private final String id;
    private final String name;

    ModMetadata(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
