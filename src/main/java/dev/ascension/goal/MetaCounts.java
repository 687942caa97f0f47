package dev.ascension.goal;

import dev.ascension.rarity.Rarity;

import java.util.Map;

/** Completed advancement counts for meta goals, built only when the player holds such a goal. */
public record MetaCounts(Map<Rarity, Integer> rarities, Map<String, Integer> categories) {
    public static final MetaCounts EMPTY = new MetaCounts(Map.of(), Map.of());

    public int rarity(Rarity rarity) {
        // A rarity or category with no completed advancements reads as 0.
        return this.rarities.getOrDefault(rarity, 0);
    }

    public int category(String category) {
        return this.categories.getOrDefault(category, 0);
    }

    /**
     * Sums only the rarity counts. Each completed entry is counted once per map, so adding the
     * category counts would double it.
     */
    public int total() {
        int sum = 0;
        for (int count : this.rarities.values()) {
            sum += count;
        }
        return sum;
    }
}
