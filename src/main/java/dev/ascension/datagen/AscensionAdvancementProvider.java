/*
 * Turns the achievement list from AscensionContent.build into advancement holders for the datagen
 * consumer, in two passes over the same list. The first pass emits only root entries, whose path
 * ends in "/root", giving each a category background and remembering it by category. The second
 * pass emits every other entry, parented to the remembered root of its category. Entries without a
 * goal are skipped in both passes, and every holder carries the same single criterion from
 * impossible() under AscensionIndex.CRITERION.
 */
package dev.ascension.datagen;

import dev.ascension.index.AscensionIndex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricAdvancementProvider;
import net.minecraft.class_12079;
import net.minecraft.class_161;
import net.minecraft.class_174;
import net.minecraft.class_175;
import net.minecraft.class_185;
import net.minecraft.class_2062;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_8779;

/**
 * Generates the Ascension tree: a root per category and then every other achievement
 * beneath the root of its category.
 */
public class AscensionAdvancementProvider extends FabricAdvancementProvider {

    public AscensionAdvancementProvider(FabricDataOutput output,
                                        CompletableFuture<class_7225.class_7874> registryLookup) {
        super(output, registryLookup);
    }

    @Override
    public void generateAdvancement(class_7225.class_7874 registryLookup, Consumer<class_8779> consumer) {
        // AscensionIndexProvider builds its index from the same call, so given the same registries
        // the tree and the index draw on the same achievement list.
        List<AscensionContent.Achievement> achievements = AscensionContent.build(registryLookup);

        // One root per category.
        Map<String, class_8779> roots = new HashMap<>();

        // The roots first.
        for (AscensionContent.Achievement achievement : achievements) {
            // All roots must be emitted before the second pass, because each child looks its
            // parent up in roots. If one category has two roots, the later one replaces the
            // earlier in the map, though both are still emitted.
            if (!achievement.hasGoal() || !isRoot(achievement)) {
                continue;
            }
            class_185 display = display(achievement,
                    Optional.of(new class_12079.class_10726(class_2960.method_60654(
                            AscensionContent.backgroundOf(achievement.category())))));
            class_8779 holder = class_161.class_162.method_707()
                    .method_693(display)
                    .method_705(AscensionIndex.CRITERION, impossible())
                    .method_695(achievement.id());
            roots.put(achievement.category(), holder);
            consumer.accept(holder);
        }

        // Then everything else, parented to its own category's root.
        for (AscensionContent.Achievement achievement : achievements) {
            if (!achievement.hasGoal() || isRoot(achievement)) {
                continue;
            }
            class_8779 parent = roots.get(achievement.category());
            class_161.class_162 builder = class_161.class_162.method_707()
                    .method_693(display(achievement, Optional.empty()))
                    .method_705(AscensionIndex.CRITERION, impossible());
            // A category with no root leaves parent null, and the child is then emitted without
            // any parent instead of failing.
            if (parent != null) {
                builder.method_701(parent);
            }
            consumer.accept(builder.method_695(achievement.id()));
        }
    }

    private static boolean isRoot(AscensionContent.Achievement achievement) {
        // Only the path is checked, so "combat/root" in any namespace counts as a root, while
        // "combat/rooted" does not.
        return achievement.id().method_12832().endsWith("/root");
    }

    private static class_185 display(AscensionContent.Achievement achievement,
                                     Optional<class_12079.class_10726> background) {
        return new class_185(
                achievement.icon(),
                achievement.title(),
                achievement.description(),
                background,
                achievement.frame(),
                true,
                achievement.announce(),
                false);
    }

    private static class_175<class_2062.class_2063> impossible() {
        return class_174.field_1184.method_53699(new class_2062.class_2063());
    }
}
