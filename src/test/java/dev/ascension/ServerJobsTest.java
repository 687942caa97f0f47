/*
 * Runs the main initializers and generates the mod's data once into a shared temporary folder,
 * then starts servers over it to check the pipeline end to end. Datagen output is checked against
 * both index copies and against advancement parents. Further tests cover index loading and
 * clearing around server start and stop, the periodic grant pass, and announcements for high
 * rarities. The last checks the content builder's id and rarity rules. The server AscensionIndex
 * slot is state the tests share and is cleared once after all of them.
 */
package dev.ascension;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import dev.ascension.datagen.AscensionContent;
import dev.ascension.goal.GoalType;
import dev.ascension.index.AscensionIndex;
import dev.ascension.rarity.Rarity;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.stream.*;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ServerJobsTest {
    @TempDir
    static Path gen;

    @BeforeAll
    static void generate() {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricDataGenerator generator = new FabricDataGenerator(gen, CompletableFuture.completedFuture(class_7923.lookup()));
        loader.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class).forEach(e -> e.onInitializeDataGenerator(generator));
        generator.run();
    }

    @AfterAll
    static void reset() {
        AscensionIndex.setServer(AscensionIndex.EMPTY);
    }

    /**
     * Resource roots are passed in order to a data resource manager; the malformed-index test adds
     * its folder after the generated one.
     */
    static MinecraftServer start(Path... roots) {
        MinecraftServer server = new MinecraftServer(class_3300.create("data", List.of(roots))) {};
        server.start();
        return server;
    }

    static void tick(MinecraftServer server, int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    /**
     * Ids of every loaded advancement whose progress for the player answers method_740 with true.
     */
    static Set<class_2960> done(MinecraftServer server, class_3222 player) {
        return server.method_3851().all().stream().filter(h -> player.method_14236().method_12882(h).method_740())
                .map(class_8779::comp_1919).collect(Collectors.toSet());
    }

    static class_2960 mc(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    @Test
    void datagenWritesTreeAndBothIndexes() throws Exception {
        Path data = gen.resolve("data/ascension/ascension_index.json");
        // Files.mismatch returns -1 only for byte-identical files, so the data and assets indexes
        // must match exactly.
        assertEquals(-1, Files.mismatch(data, gen.resolve("assets/ascension/ascension_index.json")));
        AscensionIndex index = AscensionIndex.load(class_3300.create("data", List.of(gen)), AscensionIndex.FILE);
        try (Stream<Path> files = Files.walk(gen.resolve("data/ascension/advancement"))) {
            // One advancement file per goal entry, counting regular files only.
            assertEquals(index.goalEntries().size(), files.filter(Files::isRegularFile).count());
        }
        MinecraftServer server = start(gen);
        for (AscensionIndex.GoalEntry e : index.goalEntries()) {
            class_8779 holder = server.method_3851().method_12896(e.id());
            assertNotNull(holder, e.id().toString());
            // a category without a root (collections) is written without a parent
            class_2960 root = AscensionContent.rootId(AscensionIndex.categoryOf(e.id()));
            // The root itself, or any goal in a category whose root id has no goal, has no parent;
            // every other goal hangs off its category's root.
            Optional<class_2960> parent = e.id().equals(root) || index.goalOf(root).isEmpty() ? Optional.empty() : Optional.of(root);
            assertEquals(parent, holder.comp_1920().comp_1912(), e.id().toString());
        }
        server.stop();
    }

    @Test
    void serverStartLoadsIndexMalformedLeavesEmptyStopDrops(@TempDir Path bad) throws Exception {
        MinecraftServer server = start(gen);
        AscensionIndex loaded = AscensionIndex.server();
        assertFalse(loaded.isEmpty());
        server.stop();
        // Stopping puts the EMPTY instance back in the server slot.
        assertSame(AscensionIndex.EMPTY, AscensionIndex.server());

        // entries is a number, not an object, so reading this index fails.
        Files.writeString(Files.createDirectories(bad.resolve("data/ascension")).resolve("ascension_index.json"),
                "{\"entries\": 5}");
        // Reinstalling a good index first makes the final EMPTY check prove the broken start
        // cleared it, not the earlier stop.
        AscensionIndex.setServer(loaded);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured so the logged failure can be searched, and it is restored in
        // finally even if the start throws.
        System.setErr(new PrintStream(log, true));
        try {
            MinecraftServer broken = start(gen, bad);
            broken.join(new GameProfile(UUID.randomUUID(), "p"));
            // A join and one full grant pass over the empty index must finish without throwing.
            tick(broken, 20);
        } finally {
            System.setErr(err);
        }
        assertSame(AscensionIndex.EMPTY, AscensionIndex.server());
        assertTrue(log.toString().contains("Failed to read the achievement index"), log.toString());
    }

    @Test
    void engineGrantsFinishedGoalsEveryTwentyTicks() {
        MinecraftServer server = start(gen);
        class_3222 player = server.join(new GameProfile(UUID.randomUUID(), "Steve"));
        // Gives the player 64 stone and 2048 diamond_ore in the field_15427 stat and moves it into
        // a the_end world, the inputs the pass below judges.
        player.method_14248().increaseStat(class_3468.field_15427.method_14956(class_7923.field_41175.method_63535(mc("stone"))), 64);
        player.method_14248().increaseStat(class_3468.field_15427.method_14956(class_7923.field_41175.method_63535(mc("diamond_ore"))), 2048);
        player.setWorld(new class_3218(server, class_5321.method_29179(class_7924.field_41223, mc("the_end"))));
        // Nineteen ticks grant nothing; the first pass lands on tick 20.
        tick(server, 19);
        assertTrue(done(server, player).isEmpty());
        tick(server, 1);
        Set<class_2960> first = done(server, player);
        for (AscensionIndex.GoalEntry e : AscensionIndex.server().goalEntries()) {
            if (e.goal().type() == GoalType.MINE && e.goal().target().equals(mc("stone"))) {
                // A stone goal is done exactly when its amount is at most 64: an amount of 64 is
                // granted, 65 is not.
                assertEquals(e.goal().amount() <= 64, first.contains(e.id()), e.id().toString());
            }
            if (e.goal().type() == GoalType.DIMENSION) {
                // Dimension goals are done only for the_end.
                assertEquals(e.goal().target().equals(mc("the_end")), first.contains(e.id()), e.id().toString());
            }
        }
        // the legendary diamond ore grant unlocks a legendary-count goal in the same pass
        assertTrue(first.stream().anyMatch(id -> AscensionIndex.server().goalOf(id).orElseThrow().type() == GoalType.ADVANCEMENTS), first.toString());
        server.stop();
    }

    @Test
    void mythicAndAboveGrantsAreAnnouncedToEveryone() {
        MinecraftServer server = start(gen);
        class_3222 steve = server.join(new GameProfile(UUID.randomUUID(), "Steve"));
        class_3222 alex = server.join(new GameProfile(UUID.randomUUID(), "Alex"));
        List<class_2561> broadcasts = server.method_3760().broadcasts();
        int loud = 0;
        for (Rarity rarity : Rarity.TIERS) {
            class_2960 id = AscensionIndex.server().goalEntries().stream().filter(e -> e.rarity() == rarity).findFirst().orElseThrow().id();
            class_8779 holder = server.method_3851().method_12896(id);
            assertTrue(steve.method_14236().method_12878(holder, "unlock"));
            if (rarity.tier() >= Rarity.MYTHIC.tier()) {
                loud++;
                class_2561 title = holder.comp_1920().comp_1913().orElseThrow().method_811();
                // The newest broadcast must read as the ascension.announce.unlock text with the
                // player's name, the advancement title and the rarity name.
                assertEquals(class_2561.method_43469("ascension.announce.unlock", steve.method_5476(), title,
                        rarity.displayName()).getString(), broadcasts.get(broadcasts.size() - 1).getString());
            }
            assertEquals(loud, broadcasts.size(), rarity.id());
            for (class_3222 p : List.of(steve, alex)) {
                assertEquals(loud, p.field_13987.sent().stream().filter(class_2767.class::isInstance).count());
            }
        }
        server.stop();
    }

    @Test
    void contentIdsAreUniqueAndRaritiesFollowTheRatios() {
        List<AscensionContent.Achievement> all = AscensionContent.build(class_7923.lookup());
        assertEquals(all.size(), all.stream().map(AscensionContent.Achievement::id).distinct().count());
        // the "complete every tier" achievements are added after ranking, so they are left out
        List<Rarity> ranked = all.stream().filter(a -> !a.id().method_12832().startsWith("special/tier_"))
                .map(AscensionContent.Achievement::rarity).toList();
        // The ratios are indexed by tier and add up to 1.0; with 400 ranked achievements tier 0
        // expects 150 and accepts 149 to 151.
        double[] ratios = {0.375, 0.225, 0.160, 0.100, 0.060, 0.045, 0.035};
        // Ranked achievements must come out in non-decreasing tier order.
        for (int i = 1; i < ranked.size(); i++) assertTrue(ranked.get(i).tier() >= ranked.get(i - 1).tier());
        for (Rarity r : Rarity.TIERS) {
            long n = ranked.stream().filter(r::equals).count();
            assertEquals(ratios[r.tier()] * ranked.size(), n, 1.0, r.id());
        }
    }
}
