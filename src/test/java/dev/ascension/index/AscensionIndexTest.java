/*
 * Checks that an index file loads into rarities and goals, with defaults filled in and goal
 * entries sorted. It also checks that a malformed file throws, that a missing file gives the
 * shared empty index, and that rarity lookup by name falls back to common. Files are written under
 * a temporary directory laid out as data/t/... and read through a resource manager built over it.
 */
package dev.ascension.index;

import static org.junit.jupiter.api.Assertions.*;

import dev.ascension.goal.Goal;
import dev.ascension.goal.GoalType;
import dev.ascension.rarity.Rarity;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AscensionIndexTest {
    static class_2960 id(String path) {
        return class_2960.method_60655("t", path);
    }

    @Test
    void loadParsesSortsAndFails(@TempDir Path dir) throws Exception {
        Path ns = Files.createDirectories(dir.resolve("data/t"));
        // No "version"; goals declared out of display order; one entry without a goal.
        Files.writeString(ns.resolve("idx.json"), """
            {"entries": {
              "t:meta": {"rarity": "common", "goal": {"type": "advancements", "target": "t:rare"}},
              "t:kill": {"rarity": "mythic", "goal": {"type": "kill", "target": "minecraft:zombie", "amount": 5}},
              "t:mine": {"rarity": "rare", "goal": {"type": "mine", "target": "minecraft:stone"}},
              "t:plain": {"rarity": "epic"}
            }}""");
        // A decoy the namespace scan would find first if the ".json" lookup were skipped.
        Files.writeString(Files.createDirectories(ns.resolve("a")).resolve("idx.json"), "{\"entries\": {}}");
        Files.writeString(ns.resolve("bad"), """
            {"version": 2, "entries": {"t:ok": {"rarity": "rare"}, "t:norarity": {"goal": {"type": "total", "target": "t:x"}}}}""");
        class_3300 res = class_3300.create("data", List.of(dir));

        AscensionIndex index = AscensionIndex.load(res, id("idx"));
        // An absent version reads as 1. Total counts all four entries, the goal-less one too,
        // while only the three with a goal are listed, in an order other than the file's meta,
        // kill, mine.
        assertEquals(1, index.version());
        assertEquals(4, index.total());
        assertEquals(List.of(id("mine"), id("kill"), id("meta")),
                index.goalEntries().stream().map(AscensionIndex.GoalEntry::id).toList());
        assertEquals(Rarity.EPIC, index.rarityOf(id("plain")));
        // Omitted goal fields come back as 1, an empty list and 1.
        assertEquals(new Goal(GoalType.MINE, class_2960.method_60655("minecraft", "stone"), 1, List.of(), 1),
                index.goalOf(id("mine")).orElseThrow());
        assertEquals(5, index.goalOf(id("kill")).orElseThrow().amount());

        // Exact id first: "bad" has no extension, and its rarity-less entry fails the whole parse.
        assertThrows(IllegalStateException.class, () -> AscensionIndex.load(res, id("bad")));
        // A missing resource gives the shared EMPTY instance, checked by identity, instead of
        // throwing.
        assertSame(AscensionIndex.EMPTY, AscensionIndex.load(res, id("missing")));
    }

    @Test
    void rarityByIdFallsBackToCommon() {
        assertEquals(Rarity.MYTHIC, Rarity.byId("mythic"));
        // Unknown and null names both fall back to COMMON rather than throwing.
        assertEquals(Rarity.COMMON, Rarity.byId("bogus"));
        assertEquals(Rarity.COMMON, Rarity.byId(null));
    }
}
