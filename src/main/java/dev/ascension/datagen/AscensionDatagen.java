package dev.ascension.datagen;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

/**
 * Entry point of the Fabric data generation: generates the advancement tree and the
 * rarity index in one go.
 */
public class AscensionDatagen implements DataGeneratorEntrypoint {

    @Override
    public void onInitializeDataGenerator(FabricDataGenerator generator) {
        FabricDataGenerator.Pack pack = generator.createPack();
        // Both providers run AscensionContent.build on their own, so the tree and the index agree
        // only while build is deterministic.
        pack.addProvider(AscensionAdvancementProvider::new);
        pack.addProvider(AscensionIndexProvider::new);
    }
}
