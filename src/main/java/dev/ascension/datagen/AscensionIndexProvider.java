/*
 * Writes the rarity index, which maps each id to a rarity plus an optional goal, title,
 * description and icon. method_10319 waits for the registry lookup, fills entries first from
 * AscensionContent.build and then from the vanilla advancement ids, and wraps them in IndexFile at
 * version 1. It then prints a summary and writes the same encoded file under both data/ascension
 * and assets/ascension.
 */
package dev.ascension.datagen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.ascension.index.AscensionIndex;
import dev.ascension.rarity.Rarity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2405;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_7403;

/**
 * Generates {@code ascension_index.json} in {@code data/ascension/} and {@code assets/ascension/}:
 * the mapping of each achievement to its rarity.
 */
public class AscensionIndexProvider implements class_2405 {
    private final FabricDataOutput output;
    private final CompletableFuture<class_7225.class_7874> registryLookup;

    public AscensionIndexProvider(FabricDataOutput output,
                                  CompletableFuture<class_7225.class_7874> registryLookup) {
        this.output = output;
        this.registryLookup = registryLookup;
    }

    /** The layout of the index file. */
    private record IndexFile(int version, Map<class_2960, AscensionIndex.Entry> entries) {
        /**
         * Decoding accepts a file without "version" and treats it as 1; "entries" is required and
         * is keyed by the class_2960 codec.
         */
        static final Codec<IndexFile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.optionalFieldOf("version", 1).forGetter(IndexFile::version),
                Codec.unboundedMap(class_2960.field_25139, AscensionIndex.Entry.CODEC)
                        .fieldOf("entries").forGetter(IndexFile::entries)
        ).apply(instance, IndexFile::new));
    }

    @Override
    public CompletableFuture<?> method_10319(class_7403 writer) {
        return registryLookup.thenCompose(registries -> {
            List<AscensionContent.Achievement> achievements = AscensionContent.build(registries);

            // Insertion order is kept, so the written map lists the generated achievements first,
            // in build order, and the vanilla additions after them.
            Map<class_2960, AscensionIndex.Entry> entries = new LinkedHashMap<>();
            for (AscensionContent.Achievement achievement : achievements) {
                entries.put(achievement.id(), new AscensionIndex.Entry(
                        achievement.rarity(),
                        Optional.ofNullable(achievement.goal()),
                        Optional.of(achievement.title()),
                        Optional.of(achievement.description()),
                        Optional.ofNullable(AscensionContent.iconOf(achievement.icon()))));
            }

            // The vanilla achievements too; an entry already generated above wins over the vanilla one.
            int reworked = 0;
            // A vanilla id with no display data still gets an entry, with an empty title,
            // description and icon; its goal is always empty.
            for (class_2960 vanilla : AscensionContent.vanillaAdvancementIds()) {
                VanillaData.VanillaDisplay display = AscensionContent.vanillaDisplay(vanilla);
                AscensionIndex.Entry entry = new AscensionIndex.Entry(
                        AscensionContent.vanillaRarity(vanilla),
                        Optional.empty(),
                        Optional.ofNullable(display == null ? null : display.title()),
                        Optional.ofNullable(display == null ? null : display.description()),
                        Optional.ofNullable(display == null ? null : display.icon()));
                // putIfAbsent keeps any generated entry that has the same id, and reworked counts
                // only the vanilla entries actually added. For example, with three vanilla ids of
                // which one was already generated, reworked ends at 2.
                if (entries.putIfAbsent(vanilla, entry) == null) {
                    reworked++;
                }
            }

            IndexFile file = new IndexFile(1, entries);
            // The summary is printed before either write has completed, so it appears even if a
            // write later fails.
            report(achievements, reworked);

            // Written twice: once as data and once as assets, so the client can read it too.
            return CompletableFuture.allOf(
                    class_2405.method_64108(writer, IndexFile.CODEC, file,
                            output.method_45971().resolve("data/ascension/ascension_index.json")),
                    class_2405.method_64108(writer, IndexFile.CODEC, file,
                            output.method_45971().resolve("assets/ascension/ascension_index.json")));
        });
    }

    private static void report(List<AscensionContent.Achievement> achievements, int reworked) {
        // Only entries with a goal become advancements in AscensionAdvancementProvider, so the
        // second number matches the size of the generated tree, while the first number also counts
        // index entries that have no goal.
        System.out.println("[Ascension] Generated " + achievements.size() + " new achievements ("
                + achievements.stream().filter(AscensionContent.Achievement::hasGoal).count()
                + " driven by the engine)");
        Map<Rarity, Integer> byRarity = AscensionContent.summarise(achievements);
        // Every tier is listed, and a tier with no entries shows 0; the id is left-aligned in 10
        // columns and the count is right-aligned in 5.
        for (Rarity rarity : Rarity.TIERS) {
            System.out.printf("    %-10s %5d%n", rarity.id(), byRarity.getOrDefault(rarity, 0));
        }
        System.out.println("    vanilla achievements reworked: " + reworked);
        System.out.println("[Ascension] Per category: " + AscensionContent.summariseCategories(achievements));
        System.out.println("[Ascension] Per goal type: " + AscensionContent.summariseGoals(achievements));
    }

    @Override
    public String method_10321() {
        return "Ascension index";
    }
}
