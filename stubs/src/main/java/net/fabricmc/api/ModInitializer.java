// Stand-in for Fabric Loader's ModInitializer: not the real interface; only what the mod uses.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
