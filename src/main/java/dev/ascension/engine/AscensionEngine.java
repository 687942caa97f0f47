/*
 * Runs the server-side grant loop. register() installs a tick callback that calls evaluate for
 * each online player on every EVALUATE_INTERVAL-th tick, and does nothing while the server index
 * is empty. evaluate walks the index's goal entries and skips any whose advancement is missing or
 * already done. It then asks each Goal for its progress against its amount. Meta goals get
 * completed counts from countCompleted over all index entries. Those counts are built lazily and
 * thrown away after each grant, so later goals in the same pass see the new unlock.
 */
package dev.ascension.engine;

import dev.ascension.Ascension;
import dev.ascension.goal.Goal;
import dev.ascension.goal.GoalType;
import dev.ascension.goal.MetaCounts;
import dev.ascension.index.AscensionIndex;
import dev.ascension.rarity.Rarity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_8779;

/**
 * Server-side evaluation. Every {@link #EVALUATE_INTERVAL} ticks every online player is checked against the index:
 * finished goals are granted as real advancements.
 */
public final class AscensionEngine {
    private static final int EVALUATE_INTERVAL = 20;

    private AscensionEngine() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Only counter values divisible by 20 run the check, for example 40 and 60, while 41
            // to 59 return at once.
            if (server.method_3780() % EVALUATE_INTERVAL != 0) {
                return;
            }
            AscensionIndex index = AscensionIndex.server();
            if (index.isEmpty()) {
                return;
            }
            class_2989 manager = server.method_3851();
            class_3324 players = server.method_3760();
            // Walks the player list by position and evaluates each player independently against
            // the same index and manager.
            for (int i = 0; i < players.method_14574(); i++) {
                evaluate(players.method_14571().get(i), index, manager);
            }
        });
    }

    /** Grants every goal the player has finished but not yet been awarded. Called from the tick loop ({@link #register}). */
    public static void evaluate(class_3222 player, AscensionIndex index, class_2989 manager) {
        MetaCounts counts = null; // Built lazily, only once a meta goal needs it.
        for (AscensionIndex.GoalEntry entry : index.goalEntries()) {
            class_8779 holder = manager.method_12896(entry.id());
            if (holder == null || player.method_14236().method_12882(holder).method_740()) {
                continue;
            }
            Goal goal = entry.goal();
            if (isMeta(goal.type()) && counts == null) {
                counts = countCompleted(player, index, manager);
            }
            // The && short-circuits, so the grant call runs only once progress reaches amount.
            // Non-meta goals get MetaCounts.EMPTY because they never read it.
            if (goal.progress(player, player.method_14248(), counts == null ? MetaCounts.EMPTY : counts) >= goal.amount()
                    && player.method_14236().method_12878(holder, AscensionIndex.CRITERION)) {
                Ascension.LOGGER.debug("{} unlocked {} ({})", player.method_7334().name(), entry.id(), entry.rarity().id());
                // With meta goals "total 5" followed by "total 6" and 5 done before the pass,
                // granting the first makes 6. The second then rebuilds the counts and unlocks in
                // the same pass.
                counts = null; // An unlock changes the completed counts.
            }
        }
    }

    private static boolean isMeta(GoalType type) {
        return type == GoalType.ADVANCEMENTS || type == GoalType.CATEGORY || type == GoalType.TOTAL;
    }

    private static MetaCounts countCompleted(class_3222 player, AscensionIndex index, class_2989 manager) {
        Map<Rarity, Integer> rarities = new EnumMap<>(Rarity.class);
        Map<String, Integer> categories = new HashMap<>();
        // Counts every completed index entry, not just goal entries. Each one adds 1 to its rarity
        // and 1 to its category, so total() counts each completion once.
        for (Map.Entry<class_2960, AscensionIndex.Entry> entry : index.entries().entrySet()) {
            class_8779 holder = manager.method_12896(entry.getKey());
            if (holder != null && player.method_14236().method_12882(holder).method_740()) {
                rarities.merge(entry.getValue().rarity(), 1, Integer::sum);
                categories.merge(AscensionIndex.categoryOf(entry.getKey()), 1, Integer::sum);
            }
        }
        return new MetaCounts(rarities, categories);
    }
}
