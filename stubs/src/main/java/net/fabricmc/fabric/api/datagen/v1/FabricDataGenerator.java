// Stand-in for Fabric API's FabricDataGenerator: not the real class; only what the mod uses,
// plus a host constructor and run().
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2405;
import net.minecraft.class_7225;
import net.minecraft.class_7403;

public final class FabricDataGenerator {
    private final FabricDataOutput output;
    private final CompletableFuture<class_7225.class_7874> registries;
    private final List<class_2405> providers = new ArrayList<>();

    public FabricDataGenerator(Path output, CompletableFuture<class_7225.class_7874> registries) {
        this.output = new FabricDataOutput(output);
        this.registries = registries;
    }

    public Pack createPack() {
        return new Pack();
    }

    /** Runs every added provider in the order added, writing its files under the output folder. */
    public void run() {
        // Unlike the game's own generator, which keeps a hash cache of its output, nothing here
        // tracks earlier runs.
        for (class_2405 provider : providers) {
            provider.method_10319(class_7403.FILES).join();
        }
    }

    public final class Pack {
        private Pack() {
        }

        public <T extends class_2405> T addProvider(Factory<T> factory) {
            T provider = factory.create(output);
            providers.add(provider);
            return provider;
        }

        public <T extends class_2405> T addProvider(RegistryDependentFactory<T> factory) {
            T provider = factory.create(output, registries);
            providers.add(provider);
            return provider;
        }

        @FunctionalInterface
        public interface Factory<T extends class_2405> {
            T create(FabricDataOutput output);
        }

        @FunctionalInterface
        public interface RegistryDependentFactory<T extends class_2405> {
            T create(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture);
        }
    }
}
