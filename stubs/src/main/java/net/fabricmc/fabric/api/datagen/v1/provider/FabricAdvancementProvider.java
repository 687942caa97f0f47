// Stand-in for Fabric API's FabricAdvancementProvider: not the real class; only what the mod uses.
package net.fabricmc.fabric.api.datagen.v1.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_161;
import net.minecraft.class_2405;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_7403;
import net.minecraft.class_8779;

public abstract class FabricAdvancementProvider implements class_2405 {
    private final FabricDataOutput output;
    private final CompletableFuture<class_7225.class_7874> registryLookup;

    protected FabricAdvancementProvider(FabricDataOutput output,
                                        CompletableFuture<class_7225.class_7874> registryLookup) {
        this.output = output;
        this.registryLookup = registryLookup;
    }

    public abstract void generateAdvancement(class_7225.class_7874 wrapperLookup, Consumer<class_8779> consumer);

    /** Writes each generated advancement to {@code data/<ns>/advancement/<path>.json}. */
    @Override
    public CompletableFuture<?> method_10319(class_7403 writer) {
        return registryLookup.thenCompose(lookup -> {
            List<CompletableFuture<?>> writes = new ArrayList<>();
            // Unlike Fabric API, which throws on a repeated advancement id, this stub accepts
            // duplicates and queues a second write to the same file.
            generateAdvancement(lookup, advancement -> {
                class_2960 id = advancement.comp_1919();
                writes.add(class_2405.method_64108(writer, class_161.CODEC, advancement.comp_1920(),
                        output.method_45971().resolve("data/" + id.method_12836() + "/advancement/"
                                + id.method_12832() + ".json")));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String method_10321() {
        return "Advancements";
    }
}
