/*
 * Checks that goal progress reads the right source for each goal kind. Biome and dimension goals
 * follow the world the player is in now, and each variety family reads only its own statistic
 * type. Unknown target ids score zero even when the registries' default entries hold counts. Every
 * check scores a goal against one joined player, with no meta counts, and compares the result with
 * an exact value.
 */
package dev.ascension.goal;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class GoalRulesTest {
    static class_2960 mc(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh server and
     * player, and the world switch below does not leak into other tests.
     */
    final MinecraftServer server = new MinecraftServer(null) {};
    final class_3222 player = server.join(new GameProfile(UUID.randomUUID(), "p"));

    /**
     * Scores a single-target goal on a minecraft id against the player's own statistics; biome and
     * dimension goals give 1 on a match and 0 otherwise.
     */
    int at(GoalType type, String target) {
        return Goal.of(type, mc(target)).progress(player, player.method_14248(), MetaCounts.EMPTY);
    }

    @Test
    void biomeAndDimensionReadWherePlayerStands() {
        assertEquals(1, at(GoalType.BIOME, "plains"));
        assertEquals(0, at(GoalType.BIOME, "desert"));
        assertEquals(1, at(GoalType.DIMENSION, "overworld"));
        assertEquals(0, at(GoalType.DIMENSION, "the_nether"));
        // Moving the player to a nether world with the nether_wastes biome must flip every earlier
        // answer, so progress has to read the current world on each call.
        class_3218 nether = new class_3218(server, class_5321.method_29179(class_7924.field_41223, mc("the_nether")));
        nether.setBiome(class_5321.method_29179(class_7924.field_41236, mc("nether_wastes")));
        player.setWorld(nether);
        assertEquals(0, at(GoalType.BIOME, "plains"));
        assertEquals(1, at(GoalType.BIOME, "nether_wastes"));
        assertEquals(1, at(GoalType.DIMENSION, "the_nether"));
        assertEquals(0, at(GoalType.DIMENSION, "overworld"));
    }

    @Test
    void varietyFamiliesReadTheirOwnStatistic() {
        class_2248 stone = class_7923.field_41175.method_63535(mc("stone"));
        class_1792 item = class_7923.field_41178.method_63535(mc("stone"));
        class_1299<?> zombie = class_7923.field_41177.method_63535(mc("zombie"));
        Map<String, class_3445<?>> families = Map.of(
                "mined", class_3468.field_15427.method_14956(stone),
                "crafted", class_3468.field_15370.method_14956(item),
                "used", class_3468.field_15372.method_14956(item),
                "broken", class_3468.field_15383.method_14956(item),
                "picked_up", class_3468.field_15392.method_14956(item),
                "dropped", class_3468.field_15405.method_14956(item),
                "killed", class_3468.field_15403.method_14956(zombie));
        List<class_2960> members = List.of(mc("stone"), mc("zombie"));
        families.forEach((family, stat) -> {
            // A fresh statistics object per family sets one count only, so just the matching
            // family may score: with mined stone at 3, mined gives 1 and crafted, used and the
            // rest give 0.
            class_3469 stats = new class_3469();
            stats.setStat(stat, 3);
            for (String other : families.keySet()) {
                int progress = Goal.variety(mc(other), 1, members).progress(player, stats, MetaCounts.EMPTY);
                assertEquals(other.equals(family) ? 1 : 0, progress, family + " read as " + other);
            }
        });
    }

    @Test
    void unknownTargetsGiveZero() {
        // counts on the registries' default entries (air, pig) must not leak into unknown ids
        class_3442 stats = player.method_14248();
        class_1299<?> pig = class_7923.field_41177.method_63535(mc("pig"));
        stats.setStat(class_3468.field_15403.method_14956(pig), 5);
        stats.setStat(class_3468.field_15411.method_14956(pig), 5);
        stats.setStat(class_3468.field_15427.method_14956(class_7923.field_41175.method_63535(mc("air"))), 5);
        for (class_3448<class_1792> type : List.of(class_3468.field_15370, class_3468.field_15372,
                class_3468.field_15383, class_3468.field_15392, class_3468.field_15405)) {
            stats.setStat(type.method_14956(class_1802.field_8162), 5);
        }
        // If an unknown id fell back to a registry default, these goals would read the 5s set
        // above instead of 0.
        for (GoalType type : List.of(GoalType.KILL, GoalType.DEATH, GoalType.MINE, GoalType.CRAFT, GoalType.USE,
                GoalType.BREAK, GoalType.PICKUP, GoalType.DROP)) {
            assertEquals(0, at(type, "no_such_thing"), type.id());
        }
    }
}
