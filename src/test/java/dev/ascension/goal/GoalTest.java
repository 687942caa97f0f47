/*
 * Checks three ways goals measure progress: a raw statistic count, the stacks of each listed item
 * summed across inventory slots, and how many listed members have a nonzero statistic. The
 * player's own statistics object is filled first and then passed to every goal.
 */
package dev.ascension.goal;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3442;
import net.minecraft.class_3468;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class GoalTest {
    static class_2960 mc(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    @Test
    void progressReadsStatsInventoryAndVariety() {
        class_3222 player = new MinecraftServer(null) {}.join(new GameProfile(UUID.randomUUID(), "p"));
        class_3442 stats = player.method_14248();
        stats.setStat(class_3468.field_15419.method_14956(mc("jump")), 7);
        stats.setStat(class_3468.field_15427.method_14956(class_7923.field_41175.method_63535(mc("stone"))), 3);
        stats.setStat(class_3468.field_15427.method_14956(class_7923.field_41175.method_63535(mc("dirt"))), 1);
        var inv = player.method_31548();
        // Diamonds are split 10 and 6 over two slots, so only a sum across slots reaches the 16
        // the collection goal asks for.
        inv.setStack(0, new class_1799(class_7923.field_41178.method_63535(mc("diamond")), 10));
        inv.setStack(7, new class_1799(class_7923.field_41178.method_63535(mc("diamond")), 6));
        inv.setStack(8, new class_1799(class_7923.field_41178.method_63535(mc("emerald")), 15));
        inv.setStack(9, new class_1799(class_1802.field_8162, 64));

        // The returned value is the raw count, 7 with a goal amount of 10, neither capped nor
        // scaled.
        assertEquals(7, Goal.of(GoalType.STAT, mc("jump"), 10).progress(player, stats, MetaCounts.EMPTY));
        // An id with no statistic behind it gives 0 rather than failing.
        assertEquals(0, Goal.of(GoalType.STAT, mc("no_such_stat")).progress(player, stats, MetaCounts.EMPTY));
        // Diamonds sum across slots to 16; emeralds fall short; air and unknown ids never count.
        Goal collect = Goal.collection(mc("gems"), 2,
                List.of(mc("diamond"), mc("emerald"), mc("air"), mc("nope")), 16);
        assertEquals(1, collect.progress(player, stats, MetaCounts.EMPTY));
        // Members with a nonzero stat count once each, not by value.
        Goal variety = Goal.variety(mc("mined"), 3, List.of(mc("stone"), mc("dirt"), mc("sand"), mc("nope")));
        // Stone at 3 and dirt at 1 give 2, not 4; sand has no count and nope is not a registered
        // id.
        assertEquals(2, variety.progress(player, stats, MetaCounts.EMPTY));
        // A family with no statistic matching it scores 0 even though stone was mined.
        assertEquals(0, Goal.variety(mc("eaten"), 1, List.of(mc("stone"))).progress(player, stats, MetaCounts.EMPTY));
    }
}
