// Stand-in for Fabric API's DataGeneratorEntrypoint: not the real interface; only what the mod uses.
package net.fabricmc.fabric.api.datagen.v1;

@FunctionalInterface
public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
