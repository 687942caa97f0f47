/*
 * Describes one goal as a type, a target id, a required amount and, for COLLECTION and VARIETY, a
 * member list with a per-member threshold. CODEC reads and writes this shape, and the factories
 * fill in members and perMember for the other types. progress dispatches on type: it checks the
 * inventory for COLLECTION, counts members with a nonzero statistic for VARIETY, or reads one
 * statistic looked up from target. BIOME and DIMENSION test where the player is now, and meta
 * types read the MetaCounts passed in. describe renders the same fields as a short text line.
 */
package dev.ascension.goal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.ascension.rarity.Rarity;

import java.util.List;
import java.util.function.Function;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3445;
import net.minecraft.class_3448;
import net.minecraft.class_3468;
import net.minecraft.class_3469;
import net.minecraft.class_7923;

/**
 * One synthetic goal. Stat goals read persisted player statistics, meta goals are counted from completed
 * advancements, and collection goals measure current inventory contents.
 */
public record Goal(GoalType type, class_2960 target, int amount, List<class_2960> members, int perMember) {
    /**
     * Only type and target are required. A json holding just those two decodes with amount 1, no
     * members and per_member 1.
     */
    public static final Codec<Goal> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        GoalType.CODEC.fieldOf("type").forGetter(Goal::type),
        class_2960.field_25139.fieldOf("target").forGetter(Goal::target),
        Codec.INT.optionalFieldOf("amount", 1).forGetter(Goal::amount),
        class_2960.field_25139.listOf().optionalFieldOf("members", List.of()).forGetter(Goal::members),
        Codec.INT.optionalFieldOf("per_member", 1).forGetter(Goal::perMember)
    ).apply(instance, Goal::new));

    public static Goal of(GoalType type, class_2960 target, int amount) {
        return new Goal(type, target, amount, List.of(), 1);
    }

    public static Goal of(GoalType type, class_2960 target) {
        return of(type, target, 1);
    }

    /** Holding at least perMember of each of amount members, counted from the current inventory. */
    public static Goal collection(class_2960 family, int amount, List<class_2960> members, int perMember) {
        // The member list is copied, so later edits to the caller's list do not change the goal,
        // and List.copyOf rejects null elements.
        return new Goal(GoalType.COLLECTION, family, amount, List.copyOf(members), perMember);
    }

    /** A nonzero statistic for amount of members in a single statistics family. */
    public static Goal variety(class_2960 statistic, int amount, List<class_2960> members) {
        return new Goal(GoalType.VARIETY, statistic, amount, List.copyOf(members), 1);
    }

    /** Current progress against {@link #amount}; reaching it completes the goal. {@code meta} is only read by meta types. */
    public int progress(class_1657 player, class_3469 stats, MetaCounts meta) {
        // Members are counted, not items. With members a, b, c, perMember 2 and the inventory
        // holding a×3 and b×1, progress is 1.
        if (this.type == GoalType.COLLECTION) {
            int reached = 0;
            for (class_2960 member : this.members) {
                if (countInInventory(player, member) >= this.perMember) {
                    reached++;
                }
            }
            return reached;
        }
        if (this.type == GoalType.VARIETY) {
            return countTouched(stats);
        }
        // Registry lookups here are null-checked, so a target the registry does not resolve gives
        // progress 0 instead of throwing.
        return switch (this.type) {
            case KILL -> {
                class_1299<?> entity = class_7923.field_41177.method_63535(this.target);
                yield entity == null ? 0 : stats.method_15024(class_3468.field_15403, entity);
            }
            case DEATH -> {
                class_1299<?> entity = class_7923.field_41177.method_63535(this.target);
                yield entity == null ? 0 : stats.method_15024(class_3468.field_15411, entity);
            }
            case MINE -> {
                class_2248 block = class_7923.field_41175.method_63535(this.target);
                yield block == null ? 0 : stats.method_15024(class_3468.field_15427, block);
            }
            case CRAFT -> {
                class_1792 item = class_7923.field_41178.method_63535(this.target);
                yield item == null ? 0 : stats.method_15024(class_3468.field_15370, item);
            }
            case USE -> {
                class_1792 item = class_7923.field_41178.method_63535(this.target);
                yield item == null ? 0 : stats.method_15024(class_3468.field_15372, item);
            }
            case BREAK -> {
                class_1792 item = class_7923.field_41178.method_63535(this.target);
                yield item == null ? 0 : stats.method_15024(class_3468.field_15383, item);
            }
            case PICKUP -> {
                class_1792 item = class_7923.field_41178.method_63535(this.target);
                yield item == null ? 0 : stats.method_15024(class_3468.field_15392, item);
            }
            case DROP -> {
                class_1792 item = class_7923.field_41178.method_63535(this.target);
                yield item == null ? 0 : stats.method_15024(class_3468.field_15405, item);
            }
            // target is first resolved through field_41183 to a canonical id, and the statistic is
            // built from that id. An unresolved target gives 0.
            case STAT -> {
                class_2960 canonical = class_7923.field_41183.method_63535(this.target);
                yield canonical == null ? 0 : statValue(stats, class_3468.field_15419.method_14956(canonical));
            }
            // Yields only 0 or 1 and reflects the block the player stands on now. It completes
            // with the default amount 1 while the player is in the biome. A missing biome key maps
            // to 0.
            case BIOME -> {
                class_2338 pos = player.method_24515();
                boolean here = player.method_73183().method_23753(pos).method_40230()
                    .map(key -> key.method_29177().equals(this.target))
                    .orElse(false);
                yield here ? 1 : 0;
            }
            case DIMENSION -> player.method_73183().method_27983().method_29177().equals(this.target) ? 1 : 0;
            // Meta goals count completed advancements from the index.
            case ADVANCEMENTS -> meta.rarity(Rarity.byId(this.target.method_12832()));
            case CATEGORY -> meta.category(this.target.method_12832());
            case TOTAL -> meta.total();
            // Both types already returned above. They are listed so the switch expression covers
            // every constant.
            case COLLECTION, VARIETY -> 0;
        };
    }

    /** Counts the family members this player has ever touched (nonzero statistic), by a statistics family. */
    private int countTouched(class_3469 stats) {
        // The target's path picks the statistics family and the registry used to resolve members.
        // Any other path gives 0, so that goal never progresses.
        return switch (this.target.method_12832()) {
            case "mined" -> touched(stats, class_3468.field_15427, class_7923.field_41175::method_63535);
            case "crafted" -> touched(stats, class_3468.field_15370, class_7923.field_41178::method_63535);
            case "used" -> touched(stats, class_3468.field_15372, class_7923.field_41178::method_63535);
            case "broken" -> touched(stats, class_3468.field_15383, class_7923.field_41178::method_63535);
            case "picked_up" -> touched(stats, class_3468.field_15392, class_7923.field_41178::method_63535);
            case "dropped" -> touched(stats, class_3468.field_15405, class_7923.field_41178::method_63535);
            case "killed" -> touched(stats, class_3468.field_15403, class_7923.field_41177::method_63535);
            default -> 0;
        };
    }

    /**
     * Each member adds at most 1 however high its statistic is. Members [stone, dirt, unknown]
     * with stone at 5 and dirt at 0 give 1, and the unresolved member is skipped.
     */
    private <T> int touched(class_3469 stats, class_3448<T> stat, Function<class_2960, T> lookup) {
        int done = 0;
        for (class_2960 member : this.members) {
            T value = lookup.apply(member);
            if (value != null && stats.method_15024(stat, value) > 0) {
                done++;
            }
        }
        return done;
    }

    private static int countInInventory(class_1657 player, class_2960 member) {
        class_1792 item = class_7923.field_41178.method_63535(member);
        // An unresolved member or the class_1802.field_8162 item counts as 0, so such a member can
        // reach only a perMember of 0 or less.
        if (item == null || item == class_1802.field_8162) {
            return 0;
        }
        class_1661 inventory = player.method_31548();
        int total = 0;
        // Stack sizes are summed over every slot, so two separate stacks of 1 together meet a
        // perMember of 2.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack.method_31574(item)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    /** Reads the current value of a single statistic. */
    private static int statValue(class_3469 stats, class_3445<?> stat) {
        return stats.method_15025(stat);
    }

    /**
     * With amount 3, five members and perMember 2, COLLECTION renders as "collection <target> 3/5
     * x2". VARIETY drops the x part, and all other types render as "<type> <target> x<amount>".
     */
    public String describe() {
        if (this.type == GoalType.COLLECTION) {
            return this.type.id() + " " + this.target + " " + this.amount + "/" + this.members.size() + " x" + this.perMember;
        }
        if (this.type == GoalType.VARIETY) {
            return this.type.id() + " " + this.target + " " + this.amount + "/" + this.members.size();
        }
        return this.type.id() + " " + this.target + " x" + this.amount;
    }
}
