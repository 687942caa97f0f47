/*
 * Builds one cached list of achievements from the registries in class_7923, a VanillaData scan and
 * the static tables below, then ranks the list by difficulty to settle each entry's rarity. build
 * makes a throwaway instance whose generate method calls every generator in a fixed order. Each
 * generator feeds addGoal, which picks an unused wording variant, and then add, which rejects
 * repeated ids and records repeated wordings in sets shared across the run. Meta generators come
 * after the content generators, assignRarities re-tiers the whole list, and tierMeta then counts
 * the final tiers. Public static helpers summarise a built list and expose vanilla advancement
 * data.
 */
package dev.ascension.datagen;

import com.mojang.serialization.JsonOps;

import dev.ascension.goal.Goal;
import dev.ascension.goal.GoalType;
import dev.ascension.rarity.Rarity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_189;
import net.minecraft.class_1959;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8824;

/**
 * The complete catalogue of {@value #NAMESPACE} achievements.
 * <p>
 * Almost every goal is derived from the vanilla registries and from {@link VanillaData}.
 * The built list is cached, so every caller shares one instance.
 */
public final class AscensionContent {

    /** The mod namespace; every achievement id lives inside it. */
    public static final String NAMESPACE = "ascension";

    /**
     * Only build creates an instance. Each new instance runs VanillaData.scan() through its field
     * initialiser and starts with empty id and wording sets. generate therefore runs once per
     * instance: a second run on the same instance would hit the duplicate-id check at the first
     * root.
     */
    private AscensionContent() {
    }

    // ---------------------------------------------------------------------
    // Result models
    // ---------------------------------------------------------------------

    /**
     * A single achievement, complete and ready to author.
     *
     * @param id          unique advancement identifier
     * @param category    owning category key
     * @param rarity      its tier
     * @param goal        the quantity goal, or {@code null} for static achievements
     * @param icon        the item it is shown with
     * @param title       its short name
     * @param description its objective text
     * @param frame       its display frame, derived from its {@link #rarity}
     * @param announce    whether completing it is announced to the server
     */
    public record Achievement(class_2960 id, String category, Rarity rarity,
                              Goal goal, class_1799 icon,
                              class_2561 title, class_2561 description,
                              class_189 frame, boolean announce) {

        /** Whether this achievement carries a goal. */
        public boolean hasGoal() {
            // difficulty reads goal() with no null check, so every entry in the list when
            // assignRarities runs needs a goal; every generator in this class passes one,
            // including the roots.
            return this.goal != null;
        }
    }

    // ---------------------------------------------------------------------
    // Rarity assignment
    // ---------------------------------------------------------------------

    /**
     * Share of the difficulty-sorted catalogue each tier takes, from Common upward.
     */
    private static final double[] RARITY_RATIOS = {
            0.375, 0.225, 0.160, 0.100, 0.060, 0.045, 0.035};

    /** Completions from Rare upward are announced to the server. */
    private static boolean announce(Rarity rarity) {
        // Compares tier() numbers, so any rarity whose tier is at least Rare's is announced. Both
        // add and assignRarities call this, which keeps the announce flag in step with the rarity
        // stored on the record.
        return rarity.tier() >= Rarity.RARE.tier();
    }

    /**
     * A comparable estimate of how difficult an achievement is.
     * <p>
     * A base value per goal type, scaled by a per-type weight, plus the provisional
     * rarity and a small stable jitter.
     */
    private double difficulty(Achievement achievement) {
        Goal goal = achievement.goal();
        // Amounts below 1 are lifted to 1, so every logarithm below starts at 0 instead of going
        // negative or infinite for a zero amount.
        double amount = Math.max(1, goal.amount());
        // The switch has no default, so it must name every GoalType constant; a new constant will
        // not compile here until it is given a base. Counted goals grow with the log of their
        // amount: 1 scores 0, 10 scores 1 and 1,000 scores 3.
        double base = switch (goal.type()) {
            case MINE, CRAFT, USE, BREAK, PICKUP, DROP, KILL, DEATH -> Math.log10(amount);
            // Statistic counts are large raw numbers such as centimetres or ticks, so their log is
            // damped: walking 1,000,000 scores 6 × 0.45 = 2.7, close to a counted goal of about
            // 500.
            case STAT -> Math.log10(amount) * 0.45;
            case BIOME -> 0.8;
            case DIMENSION -> 1.6;
            case CATEGORY -> {
                // Measured against the size of the category, so the share asked for decides.
                int total = Math.max(1, this.categoryTotals.getOrDefault(
                        goal.target().method_12832(), goal.amount()));
                // Example: a category of 40 asked for 20 scores 1.4 + 2.2 × 0.5 = 2.5, and asking
                // for all 40 scores 3.6. categoryMeta fills categoryTotals before assignRarities
                // runs; when a category is absent the amount itself is used, so the ratio becomes
                // 1 and the goal scores 3.6.
                yield 1.4 + 2.2 * ((double) goal.amount() / total);
            }

            // Grows with family size and with the amount asked per member: 16 members at 1 each
            // give 1.0 + 1.28 + 0 = 2.28, while the full-stack goal with 64 per member adds
            // log10(64) × 0.6, about 1.08, for 3.36.
            case COLLECTION -> 1.0 + goal.members().size() * 0.08
                    + Math.log10(goal.perMember()) * 0.6;
            // Weighs the share of the group asked for, plus the size of the group: 50 of 100
            // members gives 1.2 + 2.6 × 0.5 + 2 × 0.4 = 3.3, and all 100 gives 4.6.
            case VARIETY -> 1.2 + 2.6 * ((double) goal.amount() / Math.max(1, goal.members().size()))
                    + Math.log10(Math.max(1, goal.members().size())) * 0.4;
            // Counting other completed achievements starts high: asking for 100 scores 3.0 + 2 =
            // 5.0, and 1,000 scores 6.0.
            case ADVANCEMENTS -> 3.0 + Math.log10(amount);
            // Totals start higher still and climb faster per decade: 100 scores 5.0 + 3.0 = 8.0,
            // and 5,500 scores about 5.0 + 5.61 = 10.61.
            case TOTAL -> 5.0 + Math.log10(amount) * 1.5;
        };

        // Some kinds of act take more effort per count than others.
        double typeWeight = switch (goal.type()) {
            // Multiplies the base only, so the tier and jitter terms are untouched. Every type not
            // listed, including all the non-counted types, keeps a weight of 1.
            case KILL -> 1.35;
            case MINE, USE, BREAK, DEATH -> 1.15;
            case CRAFT -> 1.2;
            case PICKUP -> 1.10;
            case DROP -> 1.05;
            default -> 1.0;
        };

        // A stable per-achievement jitter of up to 0.35 keeps otherwise equal goals from tying.
        double jitter = (Math.floorMod(achievement.id().toString().hashCode(), 997) / 997.0) * 0.35;
        // Example: a KILL goal of 200 scores log10(200) × 1.35 ≈ 3.11, then 1.4 for each step of
        // the provisional tier number, then its jitter. The rarity a generator passed in therefore
        // shifts the ranking by 1.4 per tier, so generators still steer where an entry lands even
        // though assignRarities gives the final tier.
        return base * typeWeight + achievement.rarity().tier() * 1.4 + jitter;
    }

    /**
     * Assigns every achievement its final tier by its rank in {@linkplain #difficulty difficulty},
     * using the shares in {@link #RARITY_RATIOS}.
     */
    private void assignRarities() {
        // Sorts easiest first. The comparator recomputes difficulty on every comparison, and
        // List.sort is stable, so entries with exactly equal scores keep their generation order.
        // From here on the list is in difficulty order rather than the order generate added
        // things.
        this.achievements.sort(Comparator.comparingDouble(this::difficulty));
        int total = this.achievements.size();

        List<Achievement> finalised = new ArrayList<>(total);
        for (int i = 0; i < total; i++) {
            // How far through the ordered list this achievement sits, where the last one is 1.
            double percentile = (i + 1.0) / total;

            // Walks the running total of shares until the percentile fits under it. With 1,000
            // entries, index 374 has percentile 0.375 and stays in the first tier; index 375 has
            // 0.376, passes the 0.375 share and lands in the second tier, whose running total is
            // 0.6.
            double cumulative = 0.0;
            Rarity rarity = Rarity.COMMON;
            // RARITY_RATIOS is indexed by position in Rarity.TIERS, so it needs at least as many
            // entries as TIERS; its seven shares add up to 1.0, the percentile of the last entry.
            for (int tier = 0; tier < Rarity.TIERS.length; tier++) {
                cumulative += RARITY_RATIOS[tier];
                if (percentile <= cumulative) {
                    rarity = Rarity.TIERS[tier];
                    break;
                }
            }

            Achievement achievement = this.achievements.get(i);
            // Frame and announce are recomputed from the new rarity, so the display frame and the
            // announcement never disagree with the final tier.
            finalised.add(new Achievement(achievement.id(), achievement.category(), rarity,
                    achievement.goal(), achievement.icon(), achievement.title(),
                    achievement.description(), frame(rarity), announce(rarity)));
        }
        // Records are immutable, so the list is replaced rather than patched.
        this.achievements.clear();
        // Clearing and refilling keeps the same list object, which build later copies with
        // List.copyOf.
        this.achievements.addAll(finalised);
    }

    /**
     * The frame an achievement is shown in, read from its rarity.
     */
    private static class_189 frame(Rarity rarity) {
        // There is no default branch, so all seven Rarity constants are named: Common and Uncommon
        // share one frame, Rare and Epic a second, and Mythic, Legendary and Ascended a third. A
        // new rarity will not compile here until it is given a frame.
        return switch (rarity) {
            case COMMON, UNCOMMON -> class_189.field_1254;
            case RARE, EPIC -> class_189.field_1249;
            case MYTHIC, LEGENDARY, ASCENDED -> class_189.field_1250;
        };
    }

    // ---------------------------------------------------------------------
    // Quantity ladders (per tier)
    // ---------------------------------------------------------------------

    private static final int COMMON_MINE = 32;
    /**
     * Mining bases before mineAmount scales them. Ordinary blocks keep them, ores and PRECIOUS
     * blocks take half, and paths containing diamond, emerald, debris or netherite take an eighth.
     */
    private static final int UNCOMMON_MINE = 256;
    private static final int RARE_MINE = 1024;
    private static final int EPIC_MINE = 4096;
    private static final int MYTHIC_MINE = 16384;
    /**
     * Used only by dimensions, for the first realm rung; the second realm rung there is the
     * literal 4800.
     */
    private static final int REALM_MINE = 300;
    /**
     * Pickup rungs from Uncommon upward; the first pickup rung in collections is a literal 1, so
     * there is no Common constant.
     */
    private static final int UNCOMMON_COLLECT = 64;
    private static final int RARE_COLLECT = 1024;
    private static final int EPIC_COLLECT = 8192;
    private static final int MYTHIC_COLLECT = 32768;
    /**
     * combat uses all five as 1, 25, 200, 2000 and 10000 kills; the boss ladder uses only the
     * first three.
     */
    private static final int COMMON_KILL = 1;
    private static final int UNCOMMON_KILL = 25;
    private static final int RARE_KILL = 200;
    private static final int EPIC_KILL = 2000;
    private static final int MYTHIC_KILL = 10000;
    /**
     * Crafting amounts; craft ids use the bare path for the first rung and add the amount to the
     * path for the others.
     */
    private static final int COMMON_CRAFT = 1;
    private static final int UNCOMMON_CRAFT = 8;
    private static final int RARE_CRAFT = 64;
    private static final int EPIC_CRAFT = 512;
    private static final int MYTHIC_CRAFT = 2048;

    // ---------------------------------------------------------------------
    // Categories and curated groups
    // ---------------------------------------------------------------------

    /** Suffixes and prefixes that mark a block as a crafted variant (stairs, slab, etc.). */
    private static final List<String> CRAFTED_VARIANTS = List.of(
            "_stairs", "_slab", "_wall", "_fence", "_fence_gate", "_door", "_trapdoor",
            "_pane", "_carpet", "_button", "_pressure_plate", "_sign", "_hanging_sign",
            "_banner", "_candle", "_bed", "_head", "_skull", "_bricks", "_brick_",
            "_tiles", "_shingles", "_bars", "_chain", "_bulb", "_lamp", "_torch",
            "_rail", "_boat", "_bars", "_wool", "_terracotta", "_concrete",
            "_stained_glass", "_shulker_box", "waxed_", "polished_", "smooth_", "chiseled_", "_glazed");

    /** Blocks whose first mining tier starts at Uncommon. */
    private static final Set<String> PRECIOUS = Set.of(
            "diamond_ore", "deepslate_diamond_ore", "emerald_ore", "deepslate_emerald_ore",
            "ancient_debris", "netherite_block", "diamond_block", "emerald_block",
            "gold_block", "lapis_block", "redstone_block", "copper_block",
            "iron_block", "coal_block", "gold_ore", "deepslate_gold_ore",
            "nether_gold_ore", "iron_ore", "deepslate_iron_ore", "copper_ore",
            "deepslate_copper_ore", "lapis_ore", "deepslate_lapis_ore",
            "redstone_ore", "deepslate_redstone_ore", "coal_ore", "deepslate_coal_ore",
            "nether_quartz_ore", "obsidian", "crying_obsidian", "amethyst_cluster", "budding_amethyst",
            "sculk_catalyst", "sculk_shrieker", "reinforced_deepslate", "dragon_egg");

    /** Items that deserve a higher first tier than ordinary resources. */
    private static final Map<String, Rarity> TREASURES = Map.ofEntries(
            Map.entry("nether_star", Rarity.MYTHIC),
            Map.entry("dragon_egg", Rarity.MYTHIC),
            Map.entry("elytra", Rarity.MYTHIC),
            Map.entry("enchanted_golden_apple", Rarity.EPIC),
            Map.entry("netherite_ingot", Rarity.EPIC),
            Map.entry("netherite_scrap", Rarity.RARE),
            Map.entry("netherite_upgrade_smithing_template", Rarity.EPIC),
            Map.entry("trident", Rarity.EPIC),
            Map.entry("totem_of_undying", Rarity.EPIC),
            Map.entry("heart_of_the_sea", Rarity.EPIC),
            Map.entry("conduit", Rarity.EPIC),
            Map.entry("beacon", Rarity.RARE),
            Map.entry("heavy_core", Rarity.RARE),

            Map.entry("echo_shard", Rarity.RARE),
            Map.entry("dragon_head", Rarity.EPIC),
            Map.entry("wither_skeleton_skull", Rarity.RARE),
            Map.entry("shulker_shell", Rarity.RARE),
            Map.entry("diamond", Rarity.RARE),
            Map.entry("emerald", Rarity.UNCOMMON),
            Map.entry("ancient_debris", Rarity.RARE),

            Map.entry("enchanted_book", Rarity.UNCOMMON),

            Map.entry("experience_bottle", Rarity.UNCOMMON),
            Map.entry("name_tag", Rarity.UNCOMMON),
            Map.entry("saddle", Rarity.UNCOMMON),
            Map.entry("nautilus_shell", Rarity.UNCOMMON),
            Map.entry("blaze_rod", Rarity.UNCOMMON),

            Map.entry("shulker_box", Rarity.UNCOMMON),
            Map.entry("golden_apple", Rarity.UNCOMMON),
            Map.entry("music_disc_pigstep", Rarity.RARE),
            Map.entry("trial_key", Rarity.RARE),
            Map.entry("ominous_trial_key", Rarity.RARE),
            Map.entry("ominous_bottle", Rarity.UNCOMMON));

    /** Blocks that are ores; they always get the full mining ladder. */
    private static final List<String> ORE_BLOCKS = List.of(
            "coal_ore", "deepslate_coal_ore", "iron_ore", "deepslate_iron_ore",
            "copper_ore", "deepslate_copper_ore", "gold_ore", "deepslate_gold_ore",
            "nether_gold_ore", "redstone_ore", "deepslate_redstone_ore", "lapis_ore",
            "deepslate_lapis_ore", "diamond_ore", "deepslate_diamond_ore",
            "emerald_ore", "deepslate_emerald_ore", "nether_quartz_ore", "ancient_debris");

    /** Entity ids that count as bosses for the kill ladder. */
    private static final List<String> BOSSES = List.of("ender_dragon", "wither", "warden",
            "elder_guardian", "ravager", "piglin_brute", "evoker");

    /** Entities that must be excluded from the entity ladders. */
    private static final Set<String> UNKILLABLE = Set.of(
            "giant", "illusioner", "zombie_horse", "mannequin", "armor_stand");

    /** Farm produce that earns a harvest ladder. */
    private static final List<String> FARM_PRODUCE = List.of(
            "wheat", "carrot", "potato", "beetroot", "pumpkin", "melon_slice",
            "sugar_cane", "bamboo", "cocoa_beans", "sweet_berries", "glow_berries",
            "kelp", "nether_wart", "chorus_fruit", "honeycomb", "honey_bottle",
            "milk_bucket", "egg", "feather", "leather", "beef", "porkchop", "chicken",
            "mutton", "rabbit", "cod", "salmon", "tropical_fish", "wheat_seeds",
            "brown_mushroom", "red_mushroom", "apple", "pumpkin_pie", "hay_block",
            "string", "slime_ball", "ink_sac", "bone", "gunpowder", "spider_eye", "rotten_flesh");

    /** Building blocks for the build ladders. */
    private static final List<String> BUILDING_BLOCKS = List.of(
            "stone_bricks", "stone", "cobblestone", "deepslate_bricks", "deepslate_tiles",
            "bricks", "sandstone", "red_sandstone", "quartz_block", "prismarine",
            "dark_prismarine", "purpur_block", "nether_bricks", "blackstone",
            "polished_blackstone_bricks", "glass", "terracotta", "white_terracotta",
            "oak_planks", "spruce_planks", "birch_planks", "jungle_planks",
            "acacia_planks", "dark_oak_planks", "mangrove_planks", "cherry_planks",
            "bamboo_planks", "crimson_planks", "warped_planks", "oak_log", "spruce_log",
            "birch_log", "jungle_log", "acacia_log", "dark_oak_log", "mangrove_log",
            "cherry_log", "bamboo_block", "crimson_stem", "warped_stem", "scaffolding",
            "ladder", "torch", "white_wool", "red_wool", "blue_wool", "green_wool",
            "black_wool", "copper_block", "oxidized_copper", "cut_copper",
            "chiseled_stone_bricks", "mossy_cobblestone", "sea_lantern", "glowstone",
            "shroomlight", "crying_obsidian", "magma_block", "netherrack",
            "end_stone", "end_stone_bricks", "honey_block", "slime_block",
            "hay_block", "bookshelf", "barrel", "chest", "trapped_chest",
            "furnace", "smoker", "blast_furnace", "crafting_table", "anvil",
            "enchanting_table", "beacon", "conduit", "lantern", "soul_lantern",
            "campfire", "soul_campfire", "tnt");

    /**
     * Statistic ladders for the "Statistics" category: {statistic id, target amounts,
     * base tier}.
     */
    private static final List<StatLadder> STAT_LADDERS = List.of(

            // ── Exploration: distance ───────────────────────
            new StatLadder("walk_one_cm",               new int[]{50_000, 1_000_000, 10_000_000, 50_000_000}, Rarity.COMMON),
            new StatLadder("sprint_one_cm",             new int[]{100_000, 5_000_000, 20_000_000, 50_000_000}, Rarity.COMMON),
            new StatLadder("crouch_one_cm",             new int[]{10_000, 1_000_000, 5_000_000}, Rarity.COMMON),
            new StatLadder("swim_one_cm",               new int[]{10_000, 1_000_000, 5_000_000}, Rarity.COMMON),
            new StatLadder("walk_on_water_one_cm",      new int[]{100, 10_000, 1_000_000}, Rarity.COMMON),
            new StatLadder("walk_under_water_one_cm",   new int[]{1_000, 100_000, 1_000_000}, Rarity.COMMON),
            new StatLadder("climb_one_cm",              new int[]{1_000, 100_000, 1_000_000}, Rarity.COMMON),
            new StatLadder("fall_one_cm",               new int[]{10_000, 1_000_000, 5_000_000}, Rarity.COMMON),

            // ── Exploration: travel modes ───────────────────
            new StatLadder("fly_one_cm",                new int[]{100_000, 10_000_000, 50_000_000}, Rarity.COMMON),
            new StatLadder("aviate_one_cm",             new int[]{10_000, 1_000_000, 20_000_000, 50_000_000}, Rarity.COMMON),
            new StatLadder("boat_one_cm",               new int[]{10_000, 1_000_000, 50_000_000}, Rarity.COMMON),
            new StatLadder("minecart_one_cm",           new int[]{10_000, 1_000_000, 50_000_000}, Rarity.COMMON),
            new StatLadder("horse_one_cm",              new int[]{10_000, 1_000_000, 50_000_000}, Rarity.COMMON),
            new StatLadder("pig_one_cm",                new int[]{1_000, 100_000, 10_000_000}, Rarity.UNCOMMON),
            new StatLadder("strider_one_cm",            new int[]{1_000, 100_000, 10_000_000}, Rarity.UNCOMMON),
            new StatLadder("nautilus_one_cm",           new int[]{1_000, 100_000}, Rarity.RARE),
            new StatLadder("happy_ghast_one_cm",        new int[]{1_000, 100_000}, Rarity.UNCOMMON),
            new StatLadder("jump",                      new int[]{500, 10_000, 50_000, 250_000}, Rarity.COMMON),

            // ── Combat statistics ───────────────────────────
            new StatLadder("mob_kills",                 new int[]{64, 1024, 16384, 50_000, 100_000}, Rarity.COMMON),
            new StatLadder("deaths",                    new int[]{10, 100, 1000}, Rarity.COMMON),
            new StatLadder("damage_dealt",              new int[]{10_000, 1_000_000, 10_000_000, 100_000_000}, Rarity.COMMON),
            new StatLadder("damage_taken",              new int[]{10_000, 1_000_000, 20_000_000}, Rarity.COMMON),
            new StatLadder("damage_absorbed",           new int[]{1_000, 100_000, 2_000_000}, Rarity.UNCOMMON),
            new StatLadder("damage_blocked_by_shield",  new int[]{1_000, 100_000, 2_000_000}, Rarity.UNCOMMON),

            // ── General statistics ──────────────────────────
            new StatLadder("enchant_item",              new int[]{8, 128, 1024, 4096}, Rarity.COMMON),
            new StatLadder("fish_caught",               new int[]{16, 256, 2048, 16384}, Rarity.COMMON),
            new StatLadder("animals_bred",              new int[]{16, 256, 2048, 16384}, Rarity.COMMON),
            new StatLadder("traded_with_villager",      new int[]{16, 256, 2048, 16384}, Rarity.COMMON),
            new StatLadder("talked_to_villager",        new int[]{16, 256, 4096}, Rarity.COMMON),
            new StatLadder("raid_trigger",              new int[]{1, 10, 50}, Rarity.UNCOMMON),
            new StatLadder("raid_win",                  new int[]{1, 10, 50, 200}, Rarity.UNCOMMON),
            // play_time and total_world_time are ticks (1 minute = 1200 ticks)
            new StatLadder("play_time",                 new int[]{72_000, 720_000, 3_600_000, 20_000_000}, Rarity.COMMON),
            new StatLadder("total_world_time",          new int[]{72_000, 720_000, 3_600_000}, Rarity.COMMON),
            new StatLadder("sneak_time",                new int[]{3_600, 360_000, 3_600_000}, Rarity.COMMON),
            new StatLadder("sleep_in_bed",              new int[]{10, 100, 1000}, Rarity.COMMON),

            // ── Inventory and interactions ──────────────────
            new StatLadder("open_chest",                new int[]{64, 4096, 16384}, Rarity.COMMON),
            new StatLadder("open_enderchest",           new int[]{16, 512, 8192}, Rarity.COMMON),
            new StatLadder("open_barrel",               new int[]{16, 512, 8192}, Rarity.COMMON),
            new StatLadder("open_shulker_box",          new int[]{8, 128, 2048}, Rarity.UNCOMMON),
            new StatLadder("trigger_trapped_chest",     new int[]{1, 16, 256}, Rarity.UNCOMMON),
            new StatLadder("inspect_dispenser",         new int[]{8, 128, 2048}, Rarity.COMMON),
            new StatLadder("inspect_dropper",           new int[]{8, 128, 2048}, Rarity.COMMON),
            new StatLadder("inspect_hopper",            new int[]{8, 128, 2048}, Rarity.COMMON),

            // ── Interactions with blocks ────────────────────
            new StatLadder("interact_with_anvil",       new int[]{16, 512, 8192}, Rarity.COMMON),
            new StatLadder("interact_with_beacon",      new int[]{8, 128, 2048}, Rarity.UNCOMMON),
            new StatLadder("interact_with_brewingstand", new int[]{16, 512, 8192}, Rarity.COMMON),
            new StatLadder("interact_with_campfire",    new int[]{16, 256, 4096}, Rarity.COMMON),
            new StatLadder("interact_with_cartography_table", new int[]{16, 256, 4096}, Rarity.COMMON),
            new StatLadder("interact_with_crafting_table", new int[]{64, 4096, 16384}, Rarity.COMMON),
            new StatLadder("interact_with_furnace",     new int[]{32, 1024, 16384}, Rarity.COMMON),
            new StatLadder("interact_with_blast_furnace", new int[]{16, 512, 8192}, Rarity.COMMON),
            new StatLadder("interact_with_smoker",      new int[]{16, 512, 8192}, Rarity.COMMON),
            new StatLadder("interact_with_grindstone",  new int[]{16, 256, 4096}, Rarity.COMMON),
            new StatLadder("interact_with_lectern",     new int[]{16, 256, 4096}, Rarity.COMMON),
            new StatLadder("interact_with_loom",        new int[]{16, 256, 4096}, Rarity.COMMON),
            new StatLadder("interact_with_smithing_table", new int[]{16, 256, 4096}, Rarity.COMMON),
            new StatLadder("interact_with_stonecutter", new int[]{16, 512, 8192}, Rarity.COMMON),

            // ── Interactions with things ────────────────────
            new StatLadder("bell_ring",                 new int[]{1, 32, 512, 8192}, Rarity.COMMON),
            new StatLadder("play_noteblock",            new int[]{16, 512, 8192}, Rarity.COMMON),
            new StatLadder("tune_noteblock",            new int[]{16, 512, 8192}, Rarity.COMMON),
            new StatLadder("play_record",               new int[]{4, 64, 1024}, Rarity.UNCOMMON),
            new StatLadder("pot_flower",                new int[]{8, 128, 2048}, Rarity.COMMON),
            new StatLadder("fill_cauldron",             new int[]{8, 128, 2048}, Rarity.COMMON),
            new StatLadder("use_cauldron",              new int[]{8, 128, 2048}, Rarity.COMMON),
            new StatLadder("clean_armor",               new int[]{4, 64, 1024}, Rarity.COMMON),
            new StatLadder("clean_banner",              new int[]{4, 64, 1024}, Rarity.COMMON),
            new StatLadder("clean_shulker_box",         new int[]{4, 64, 1024}, Rarity.UNCOMMON),
            new StatLadder("eat_cake_slice",            new int[]{4, 32, 256}, Rarity.COMMON),
            new StatLadder("target_hit",                new int[]{8, 128, 2048}, Rarity.COMMON),
            new StatLadder("drop",                      new int[]{64, 4096, 16384}, Rarity.COMMON),
            new StatLadder("leave_game",                new int[]{16, 256}, Rarity.COMMON),
            new StatLadder("player_kills",              new int[]{1, 10, 100}, Rarity.EPIC));

    /** A statistic ladder: id, target amounts, and the rarity of its first rung. */
    private record StatLadder(String path, int[] amounts, Rarity base) {
    }

    /** Biomes considered rare and therefore harder to reach. */
    private static final Set<String> RARE_BIOMES = Set.of(
            "mushroom_fields", "deep_dark", "lush_caves", "dripstone_caves", "cherry_grove",
            "badlands", "eroded_badlands", "wooded_badlands",
            "ice_spikes", "frozen_ocean", "deep_frozen_ocean", "frozen_peaks", "jagged_peaks", "snowy_slopes", "grove", "stony_peaks",
            "warm_ocean", "lukewarm_ocean", "deep_lukewarm_ocean",
            "jungle", "bamboo_jungle", "sparse_jungle", "mangrove_swamp",
            "old_growth_pine_taiga", "old_growth_spruce_taiga", "old_growth_birch_forest",
            "windswept_hills", "windswept_gravelly_hills", "windswept_forest",
            "savanna_plateau", "basalt_deltas", "soul_sand_valley",
            "warped_forest", "crimson_forest", "small_end_islands",
            "end_midlands", "end_highlands", "end_barrens");

    // ---------------------------------------------------------------------
    // State
    // ---------------------------------------------------------------------

    private final List<Achievement> achievements = new ArrayList<>(2400);
    /**
     * Full id strings already used. add throws on a repeat, so a generator that emits the same
     * category and slug twice fails the whole build.
     */
    private final Set<String> ids = new HashSet<>();
    /**
     * Serialised title plus description of every entry added so far; addGoal reads it to find an
     * unused wording, and add writes to it.
     */
    private final Set<String> signatures = new HashSet<>();
    /**
     * One message for each entry whose wording matched an earlier entry; build prints the count
     * and up to twenty of them.
     */
    private final List<String> duplicateTitles = new ArrayList<>();
    /**
     * Filled when build constructs the instance; collections, crafting and varietyMembers read its
     * obtainable and craftable item sets.
     */
    private final VanillaData data = VanillaData.scan();

    /** How many achievements each category holds, set once they are counted. */
    private final Map<String, Integer> categoryTotals = new HashMap<>();

    // ---------------------------------------------------------------------
    // Public entry points
    // ---------------------------------------------------------------------

    /** The cached full catalogue; built once on first use. */
    private static volatile List<Achievement> built;

    /**
     * Builds the complete achievement list, caching the result so every caller shares one instance.
     *
     * @param registries the live registry access used to enumerate vanilla content
     * @return the complete, duplicate-checked achievement list
     */
    public static List<Achievement> build(class_7225.class_7874 registries) {
        // Reads the volatile field once into a local, so the fast path does a single read; after
        // the first build every call returns the same unmodifiable list without locking.
        List<Achievement> local = built;
        if (local != null) {
            return local;
        }
        // The second null check inside the lock stops two threads that both saw null from building
        // twice. The registries given to the first successful call decide the result, and later
        // arguments are ignored.
        synchronized (AscensionContent.class) {
            if (built == null) {
                AscensionContent content = new AscensionContent();
                content.generate(registries);
                // Repeated wordings only produce a console report; up to twenty are listed and any
                // beyond that are only counted.
                if (!content.duplicateTitles.isEmpty()) {
                    System.out.println("[Reworked Achievements] " + content.duplicateTitles.size()
                            + " achievements read exactly like another one (title and text):");
                    content.duplicateTitles.stream().limit(20)
                            .forEach(entry -> System.out.println("    " + entry));
                }
                // List.copyOf gives an unmodifiable snapshot, so callers cannot change the shared
                // catalogue. If generate throws, built stays null and the next call tries again
                // from a new instance.
                built = List.copyOf(content.achievements);
            }
            return built;
        }
    }

    /**
     * The order is fixed for a reason. The content generators only add entries; categoryMeta
     * counts the list, so entries added after it are missing from categoryTotals; assignRarities
     * needs those totals for CATEGORY goals; and tierMeta comes last so it counts final tiers,
     * while its own entries keep the rarity tierMetaRarity gives them.
     */
    private void generate(class_7225.class_7874 registries) {

        // Roots go through add directly, so they skip the wording-variant search that addGoal
        // does.
        roots();
        mining();
        combat();
        collections();
        crafting();
        farming();
        building();

        // Only exploration uses the registries argument; every other generator reads the static
        // registries in class_7923.
        exploration(registries);
        statistics();
        dimensions();


        // legendary throws when one of its mine, kill or pickup targets is missing from the
        // matching registry, which stops generate and leaves the cache empty.
        legendary();
        sets();
        broken();
        variety();
        deaths();
        discards();


        // The meta goals count what the generators above produced, so they come after them.
        totals();
        meta();
        categoryMeta();
        // Rarities are decided once across the whole catalogue; tierMeta then counts each tier.
        assignRarities();
        tierMeta();
    }

    /**
     * Each root uses the keys ascension.root.<category>.title and .desc and the slug root, giving
     * ids such as ascension:mining/root, the same id rootId builds.
     */
    private void roots() {

        for (Root root : ROOTS) {
            class_2561 title = class_2561.method_43471("ascension.root." + root.category() + ".title");
            class_2561 description = class_2561.method_43471("ascension.root." + root.category() + ".desc");
            add(root.category(), root.slug(), root.rarity(), root.goal(), root.icon(), title, description);
        }
    }

    /** A category root: its key, achievement slug, rarity, guard goal, icon and background. */
    private record Root(String category, String slug, Rarity rarity, Goal goal,
                        class_1799 icon, String background) {
    }

    /** The category roots, each guarded by an easy goal. */
    private static final List<Root> ROOTS = List.of(
            new Root("mining", "root", Rarity.COMMON, Goal.of(GoalType.MINE, id("stone"), 1),
                    stack("minecraft:stone"), "minecraft:gui/advancements/backgrounds/stone"),
            new Root("combat", "root", Rarity.COMMON, Goal.of(GoalType.KILL, id("zombie"), 1),
                    stack("minecraft:iron_sword"), "minecraft:gui/advancements/backgrounds/stone"),
            new Root("items", "root", Rarity.COMMON, Goal.of(GoalType.PICKUP, id("stick"), 1),
                    stack("minecraft:chest"), "minecraft:gui/advancements/backgrounds/stone"),
            new Root("crafting", "root", Rarity.COMMON, Goal.of(GoalType.CRAFT, id("crafting_table"), 1),
                    stack("minecraft:crafting_table"), "minecraft:gui/advancements/backgrounds/stone"),
            new Root("farming", "root", Rarity.COMMON, Goal.of(GoalType.PICKUP, id("wheat"), 1),
                    stack("minecraft:wheat"), "minecraft:gui/advancements/backgrounds/husbandry"),
            new Root("building", "root", Rarity.COMMON, Goal.of(GoalType.USE, id("stone_bricks"), 1),
                    stack("minecraft:bricks"), "minecraft:gui/advancements/backgrounds/stone"),
            new Root("exploration", "root", Rarity.COMMON, Goal.of(GoalType.STAT, id("walk_one_cm"), 1000),
                    stack("minecraft:compass"), "minecraft:gui/advancements/backgrounds/stone"),
            new Root("statistics", "root", Rarity.COMMON, Goal.of(GoalType.STAT, id("mob_kills"), 10),
                    stack("minecraft:book"), "minecraft:gui/advancements/backgrounds/stone"),
            new Root("nether", "root", Rarity.UNCOMMON, Goal.of(GoalType.DIMENSION, id("the_nether"), 1),
                    stack("minecraft:netherrack"), "minecraft:gui/advancements/backgrounds/nether"),
            new Root("end", "root", Rarity.RARE, Goal.of(GoalType.DIMENSION, id("the_end"), 1),
                    stack("minecraft:end_stone"), "minecraft:gui/advancements/backgrounds/end"),
            new Root("special", "root", Rarity.COMMON, Goal.of(GoalType.STAT, id("play_time"), 3600),
                    stack("minecraft:nether_star"), "minecraft:gui/advancements/backgrounds/stone"));

    /**
     * Looks up the background texture for a category.
     *
     * @param category the category key
     * @return the background texture path, falling back to stone
     */
    public static String backgroundOf(String category) {
        // Linear search over the eleven roots. A category with no root, such as collections, falls
        // back to the stone background.
        for (Root root : ROOTS) {
            if (root.category().equals(category)) {
                return root.background();
            }
        }
        return "minecraft:gui/advancements/backgrounds/stone";
    }

    /**
     * The id of a category's root achievement.
     *
     * @param category the category key
     * @return the category root id
     */
    public static class_2960 rootId(String category) {
        // Builds the id from the category name alone without checking that a root exists; it
        // matches what roots() creates because every root uses the slug root.
        return class_2960.method_60655(NAMESPACE, category + "/root");
    }

    // ---------------------------------------------------------------------
    // Mining
    // ---------------------------------------------------------------------

    private void mining() {
        // Walks every entry of class_7923.field_41175 and gives each block that passes the filters
        // three rungs, plus two more for ores or for blocks picked by spread.
        for (class_2248 block : class_7923.field_41175) {
            class_2960 blockId = class_7923.field_41175.method_10221(block);

            if (blockId == null) {
                continue;
            }

            String path = blockId.method_12832();
            class_1792 item = block.method_8389();

            // Blocks with no item, or whose item is class_1802.field_8162, are skipped along with
            // unobtainable paths and any path that matches CRAFTED_VARIANTS.
            if (item == null || item == class_1802.field_8162
                    || !VanillaData.isObtainable(path)
                    || isCraftedVariant(path)) {
                continue;
            }

            // Example: diamond_ore gives 4, 32, 128, 512 and 2048; iron_ore gives 16, 128, 512,
            // 2048 and 8192; stone keeps 32 up to 16384. The five amounts for one block are all
            // different, so the amount-suffixed ids never collide.
            int common = mineAmount(path, COMMON_MINE);
            int uncommon = mineAmount(path, UNCOMMON_MINE);
            int rare = mineAmount(path, RARE_MINE);
            int epic = mineAmount(path, EPIC_MINE);
            int mythic = mineAmount(path, MYTHIC_MINE);

            // Only the first rung depends on PRECIOUS; the second and third rungs are fixed at
            // Uncommon and Rare for every block.
            Rarity firstTier = PRECIOUS.contains(path) ? Rarity.UNCOMMON : Rarity.COMMON;

            addGoal("mining", "mine_" + path + "_" + common,
                    firstTier,
                    Goal.of(GoalType.MINE, blockId, common),
                    new class_1799(item),
                    text(GoalType.MINE, blockName(block), common, 0));

            addGoal("mining", "mine_" + path + "_" + uncommon,
                    Rarity.UNCOMMON,
                    Goal.of(GoalType.MINE, blockId, uncommon),
                    new class_1799(item),
                    text(GoalType.MINE, blockName(block), uncommon, 1));

            addGoal("mining", "mine_" + path + "_" + rare,
                    Rarity.RARE,
                    Goal.of(GoalType.MINE, blockId, rare),
                    new class_1799(item),
                    text(GoalType.MINE, blockName(block), rare, 2));

            // Ores always get the fourth rung; other blocks get it when their path hash divides by
            // 3. Since 15 is a multiple of 3, any non-ore picked for the fifth rung was also
            // picked for the fourth.
            if (ORE_BLOCKS.contains(path) || spread(path, 3)) {
                addGoal("mining", "mine_" + path + "_" + epic,
                        isPreciousOre(path) ? Rarity.EPIC : Rarity.RARE,
                        Goal.of(GoalType.MINE, blockId, epic),
                        new class_1799(item),
                        text(GoalType.MINE, blockName(block), epic, 3));
            }

            if (ORE_BLOCKS.contains(path) || spread(path, 15)) {
                addGoal("mining", "mine_" + path + "_" + mythic,
                        isPreciousOre(path) ? Rarity.MYTHIC : Rarity.EPIC,
                        Goal.of(GoalType.MINE, blockId, mythic),
                        new class_1799(item),
                        text(GoalType.MINE, blockName(block), mythic, 4));
            }
        }
    }

    /**
     * Scale a mine amount down for precious blocks so rare world resources are not
     * unattainably high. Normal blocks always use the full {@code base} amount.
     */
    private static int mineAmount(String path, int base) {
        // Example: ancient_debris matches isPreciousOre, so 32 becomes 4; obsidian is in PRECIOUS
        // but is not an ore, so 32 becomes 16. The floor of 1 keeps a small base from rounding to
        // zero.
        double factor = isPreciousOre(path) ? 0.125 : (ORE_BLOCKS.contains(path) || PRECIOUS.contains(path) ? 0.5 : 1.0);
        return Math.max(1, (int) Math.round(base * factor));
    }

    /**
     * A substring test, so any path containing one of the four words counts, including storage
     * blocks such as diamond_block and netherite_block.
     */
    private static boolean isPreciousOre(String path) {
        return path.contains("diamond") || path.contains("emerald")
                || path.contains("debris") || path.contains("netherite");
    }

    // ---------------------------------------------------------------------
    // Combat
    // ---------------------------------------------------------------------

    private void combat() {
        // Walks every entity type, skipping class_1299.field_6097, any type whose method_5891() is
        // class_1311.field_17715, and the UNKILLABLE paths.
        for (class_1299<?> type : class_7923.field_41177) {

            class_2960 typeId = class_7923.field_41177.method_10221(type);

            if (typeId == null || type == class_1299.field_6097
                    || type.method_5891() == class_1311.field_17715) {
                continue;
            }

            String path = typeId.method_12832();

            if (UNKILLABLE.contains(path)) {
                continue;
            }

            class_2561 name = class_2561.method_43471(type.method_5882());
            // spawnEgg falls back to an iron sword when no <path>_spawn_egg item is registered.
            class_1799 icon = spawnEgg(typeId);
            boolean boss = BOSSES.contains(path);

            // Bosses start at Epic even for one kill; every other mob starts at Common.
            addGoal("combat", "kill_" + path + "_" + COMMON_KILL,
                    boss ? Rarity.EPIC : Rarity.COMMON,
                    Goal.of(GoalType.KILL, typeId, COMMON_KILL), icon,
                    text(GoalType.KILL, name, COMMON_KILL, 0));

            if (boss) {
                // Bosses get a short, steep ladder instead of the spread-out one.
                addGoal("combat", "kill_" + path + "_" + UNCOMMON_KILL,
                        Rarity.MYTHIC,
                        Goal.of(GoalType.KILL, typeId, UNCOMMON_KILL), icon,
                        text(GoalType.KILL, name, UNCOMMON_KILL, 1));
                addGoal("combat", "kill_" + path + "_" + RARE_KILL,
                        Rarity.LEGENDARY,
                        Goal.of(GoalType.KILL, typeId, RARE_KILL), icon,
                        text(GoalType.KILL, name, RARE_KILL, 2));
            } else {
                // The higher rungs are picked separately by spread, but since 12 is a multiple of
                // 4 and 4 of 2, a mob picked for 2000 kills always also has the 200 and 25 rungs.
                if (spread(path, 2)) {
                    addGoal("combat", "kill_" + path + "_" + UNCOMMON_KILL,
                            Rarity.UNCOMMON,
                            Goal.of(GoalType.KILL, typeId, UNCOMMON_KILL), icon,
                            text(GoalType.KILL, name, UNCOMMON_KILL, 1));
                }

                if (spread(path, 4)) {
                    addGoal("combat", "kill_" + path + "_" + RARE_KILL,
                            Rarity.RARE,
                            Goal.of(GoalType.KILL, typeId, RARE_KILL), icon,
                            text(GoalType.KILL, name, RARE_KILL, 2));
                }

                if (spread(path, 12)) {
                    addGoal("combat", "kill_" + path + "_" + EPIC_KILL,
                            Rarity.EPIC,
                            Goal.of(GoalType.KILL, typeId, EPIC_KILL), icon,
                            text(GoalType.KILL, name, EPIC_KILL, 3));
                }

                // This rung uses no hash pick: every non-boss whose method_5891() is
                // class_1311.field_6302 gets the 10,000-kill goal.
                if (type.method_5891() == class_1311.field_6302) {
                    addGoal("combat", "kill_" + path + "_" + MYTHIC_KILL,
                            Rarity.MYTHIC,
                            Goal.of(GoalType.KILL, typeId, MYTHIC_KILL), icon,
                            text(GoalType.KILL, name, MYTHIC_KILL, 4));
                }
            }
        }
    }

    /** Neutral mobs and others that can kill a player, besides monsters. */
    private static final Set<String> DAMAGING = Set.of(
            "bee", "iron_golem", "polar_bear", "wolf", "llama", "trader_llama", "goat", "pufferfish");

    /** Ladders for being killed by each monster or damaging mob. */
    private void deaths() {
        // Uses the same registry walk and exclusions as combat, but also drops any type whose
        // method_5891() is not class_1311.field_6302 unless DAMAGING lists it.
        for (class_1299<?> type : class_7923.field_41177) {

            class_2960 typeId = class_7923.field_41177.method_10221(type);

            if (typeId == null || type == class_1299.field_6097
                    || type.method_5891() == class_1311.field_17715) {
                continue;
            }

            String path = typeId.method_12832();

            if (UNKILLABLE.contains(path)
                    || (type.method_5891() != class_1311.field_6302 && !DAMAGING.contains(path))) {
                continue;
            }

            class_2561 name = class_2561.method_43471(type.method_5882());
            class_1799 icon = spawnEgg(typeId);

            // Ids take the die_ prefix, so they share the combat category with the kill_ ids
            // without clashing.
            addGoal("combat", "die_" + path + "_1", Rarity.COMMON,
                    Goal.of(GoalType.DEATH, typeId, 1), icon,
                    text(GoalType.DEATH, name, 1, 0));

            // Moduli 2 and 7 share no factor, so a mob can get the 100-death rung without the
            // 10-death one.
            if (spread(path, 2)) {
                addGoal("combat", "die_" + path + "_10", Rarity.UNCOMMON,
                        Goal.of(GoalType.DEATH, typeId, 10), icon,
                        text(GoalType.DEATH, name, 10, 1));
            }

            if (spread(path, 7)) {
                addGoal("combat", "die_" + path + "_100", Rarity.RARE,
                        Goal.of(GoalType.DEATH, typeId, 100), icon,
                        text(GoalType.DEATH, name, 100, 2));
            }
        }
    }

    // ---------------------------------------------------------------------
    // Items, crafting, farming and building
    // ---------------------------------------------------------------------

    /** Pickup ladders for every obtainable non-block item. */
    private void collections() {
        for (class_1792 item : class_7923.field_41178) {

            class_2960 itemId = class_7923.field_41178.method_10221(item);

            if (itemId == null || item == class_1802.field_8162) {
                continue;
            }

            String path = itemId.method_12832();

            // Keeps an item only when its path is obtainable and it is in the scan's obtainable
            // set, a TREASURE or FARM_PRODUCE; any class_1747 instance is dropped, and those get
            // their ladders in building() instead.
            if (!VanillaData.isObtainable(path)
                    || (!this.data.obtainableItems().contains(itemId)
                    && !TREASURES.containsKey(path) && !FARM_PRODUCE.contains(path))
                    || item instanceof class_1747) {
                continue;
            }

            // TREASURES sets the first rung only: elytra starts at Mythic, while the later rungs
            // are fixed at Uncommon, Rare, Epic and Mythic.
            Rarity rarity = TREASURES.getOrDefault(path, Rarity.COMMON);
            class_2561 name = itemName(item);

            // The first id has no amount suffix, collect_<path>, which keeps it apart from
            // collect_<path>_64 and the higher rungs.
            addGoal("items", "collect_" + path, rarity,
                    Goal.of(GoalType.PICKUP, itemId, 1), new class_1799(item),
                    text(GoalType.PICKUP, name, 1, 0));

            // An item whose method_7882() is 1 or less gets only the single pickup; every larger
            // rung needs this flag.
            boolean stackable = item.method_7882() > 1;
            // Only items that can be made again get the larger counts.
            boolean renewable = this.data.craftableItems().contains(itemId) || FARM_PRODUCE.contains(path);

            if (stackable) {
                addGoal("items", "collect_" + path + "_" + UNCOMMON_COLLECT, Rarity.UNCOMMON,
                        Goal.of(GoalType.PICKUP, itemId, UNCOMMON_COLLECT), new class_1799(item),
                        text(GoalType.PICKUP, name, UNCOMMON_COLLECT, 1));
            }

            // The 1024 rung also needs the item to be in the scan's craftable set or in
            // FARM_PRODUCE.
            if (stackable && renewable) {
                addGoal("items", "collect_" + path + "_" + RARE_COLLECT, Rarity.RARE,
                        Goal.of(GoalType.PICKUP, itemId, RARE_COLLECT), new class_1799(item),
                        text(GoalType.PICKUP, name, RARE_COLLECT, 2));
            }

            // Moduli 5 and 13 share no factor, so the 32768 rung can appear without the 8192 one.
            if (stackable && renewable && spread(path, 5)) {
                addGoal("items", "collect_" + path + "_" + EPIC_COLLECT, Rarity.EPIC,
                        Goal.of(GoalType.PICKUP, itemId, EPIC_COLLECT), new class_1799(item),
                        text(GoalType.PICKUP, name, EPIC_COLLECT, 3));
            }

            if (stackable && renewable && spread(path, 13)) {
                addGoal("items", "collect_" + path + "_" + MYTHIC_COLLECT, Rarity.MYTHIC,
                        Goal.of(GoalType.PICKUP, itemId, MYTHIC_COLLECT), new class_1799(item),
                        text(GoalType.PICKUP, name, MYTHIC_COLLECT, 4));
            }
        }
    }

    /** Crafting ladders for every craftable item; block items only when they are building blocks. */
    private void crafting() {
        // Walks the scan's craftable ids rather than the item registry, so membership and order
        // come from VanillaData.
        for (class_2960 itemId : this.data.craftableItems()) {

            class_1792 item = class_7923.field_41178.method_63535(itemId);

            // Block items get a craft ladder only when BUILDING_BLOCKS lists them; the other block
            // items get place ladders in building() instead.
            if (item == null || item == class_1802.field_8162
                    || !VanillaData.isObtainable(itemId.method_12832())
                    || (item instanceof class_1747 && !BUILDING_BLOCKS.contains(itemId.method_12832()))) {
                continue;
            }

            String path = itemId.method_12832();
            class_2561 name = itemName(item);
            Rarity rarity = TREASURES.getOrDefault(path, Rarity.COMMON);

            // Every kept item gets the 1 and 8 rungs; the 64, 512 and 2048 rungs depend on spread
            // with moduli 2, 5 and 23, which pick each rung separately.
            addGoal("crafting", "craft_" + path, rarity,
                    Goal.of(GoalType.CRAFT, itemId, COMMON_CRAFT), new class_1799(item),
                    text(GoalType.CRAFT, name, COMMON_CRAFT, 0));

            addGoal("crafting", "craft_" + path + "_" + UNCOMMON_CRAFT, Rarity.UNCOMMON,
                    Goal.of(GoalType.CRAFT, itemId, UNCOMMON_CRAFT), new class_1799(item),
                    text(GoalType.CRAFT, name, UNCOMMON_CRAFT, 1));

            if (spread(path, 2)) {
                addGoal("crafting", "craft_" + path + "_" + RARE_CRAFT, Rarity.RARE,
                        Goal.of(GoalType.CRAFT, itemId, RARE_CRAFT), new class_1799(item),
                        text(GoalType.CRAFT, name, RARE_CRAFT, 2));
            }

            if (spread(path, 5)) {
                addGoal("crafting", "craft_" + path + "_" + EPIC_CRAFT, Rarity.EPIC,
                        Goal.of(GoalType.CRAFT, itemId, EPIC_CRAFT), new class_1799(item),
                        text(GoalType.CRAFT, name, EPIC_CRAFT, 3));
            }

            if (spread(path, 23)) {
                addGoal("crafting", "craft_" + path + "_" + MYTHIC_CRAFT, Rarity.MYTHIC,
                        Goal.of(GoalType.CRAFT, itemId, MYTHIC_CRAFT), new class_1799(item),
                        text(GoalType.CRAFT, name, MYTHIC_CRAFT, 4));
            }
        }
    }

    /** Harvest ladders for the farm produce. */
    private void farming() {
        // Paths come from FARM_PRODUCE and become minecraft ids through id(); a path with no
        // registered item is skipped without a message.
        for (String path : FARM_PRODUCE) {

            class_1792 item = class_7923.field_41178.method_63535(id(path));

            if (item == null) {
                continue;
            }

            class_2561 name = itemName(item);
            class_1799 icon = new class_1799(item);

            // These are PICKUP goals in the farming category, so the same produce can also have
            // collect_ ladders in items; the category prefix and the harvest_ slug keep the ids
            // apart.
            addGoal("farming", "harvest_" + path + "_256", Rarity.COMMON,
                    Goal.of(GoalType.PICKUP, id(path), 256), icon,
                    text(GoalType.PICKUP, name, 256, 0));

            addGoal("farming", "harvest_" + path + "_4096", Rarity.UNCOMMON,
                    Goal.of(GoalType.PICKUP, id(path), 4096), icon,
                    text(GoalType.PICKUP, name, 4096, 1));

            // Three separate hash picks with moduli 3, 11 and 29, so a higher rung may appear
            // without a lower one; the largest asks for 262,144 pickups.
            if (spread(path, 3)) {
                addGoal("farming", "harvest_" + path + "_16384", Rarity.RARE,
                        Goal.of(GoalType.PICKUP, id(path), 16384), icon,
                        text(GoalType.PICKUP, name, 16384, 2));
            }

            if (spread(path, 11)) {
                addGoal("farming", "harvest_" + path + "_65536", Rarity.EPIC,
                        Goal.of(GoalType.PICKUP, id(path), 65536), icon,
                        text(GoalType.PICKUP, name, 65536, 3));
            }

            if (spread(path, 29)) {
                addGoal("farming", "harvest_" + path + "_262144", Rarity.MYTHIC,
                        Goal.of(GoalType.PICKUP, id(path), 262144), icon,
                        text(GoalType.PICKUP, name, 262144, 4));
            }
        }
    }

    /** Build ladders for the curated building blocks, then shorter place ladders for every other block item. */
    private void building() {
        // USE goals over BUILDING_BLOCKS with fixed 64 and 1024 rungs and hashed 16384, 65536 and
        // 262144 rungs.
        for (String path : BUILDING_BLOCKS) {

            class_1792 item = class_7923.field_41178.method_63535(id(path));

            if (item == null) {
                continue;
            }

            class_2561 name = itemName(item);
            class_1799 icon = new class_1799(item);

            addGoal("building", "build_" + path + "_64", Rarity.COMMON,
                    Goal.of(GoalType.USE, id(path), 64), icon,
                    text(GoalType.USE, name, 64, 0));

            addGoal("building", "build_" + path + "_1024", Rarity.UNCOMMON,
                    Goal.of(GoalType.USE, id(path), 1024), icon,
                    text(GoalType.USE, name, 1024, 1));

            if (spread(path, 4)) {
                addGoal("building", "build_" + path + "_16384", Rarity.RARE,
                        Goal.of(GoalType.USE, id(path), 16384), icon,
                        text(GoalType.USE, name, 16384, 2));
            }

            if (spread(path, 13)) {
                addGoal("building", "build_" + path + "_65536", Rarity.EPIC,
                        Goal.of(GoalType.USE, id(path), 65536), icon,
                        text(GoalType.USE, name, 65536, 3));
            }

            if (spread(path, 31)) {
                addGoal("building", "build_" + path + "_262144", Rarity.MYTHIC,
                        Goal.of(GoalType.USE, id(path), 262144), icon,
                        text(GoalType.USE, name, 262144, 4));
            }
        }

        // Second pass: every obtainable class_1747 item missing from BUILDING_BLOCKS gets place_
        // ladders, so no block gets both build_ and place_ ids. isCraftedVariant is not applied
        // here, so stairs, slabs and the like are included.
        for (class_1792 item : class_7923.field_41178) {

            class_2960 itemId = class_7923.field_41178.method_10221(item);

            if (itemId == null || item == class_1802.field_8162 || !(item instanceof class_1747)) {
                continue;
            }

            String path = itemId.method_12832();

            if (!VanillaData.isObtainable(path) || BUILDING_BLOCKS.contains(path)) {
                continue;
            }

            class_2561 name = itemName(item);
            class_1799 icon = new class_1799(item);

            addGoal("building", "place_" + path + "_64", Rarity.COMMON,
                    Goal.of(GoalType.USE, itemId, 64), icon,
                    text(GoalType.USE, name, 64, 0));

            // The 1024 and 16384 rungs are picked separately with moduli 3 and 7.
            if (spread(path, 3)) {
                addGoal("building", "place_" + path + "_1024", Rarity.UNCOMMON,
                        Goal.of(GoalType.USE, itemId, 1024), icon,
                        text(GoalType.USE, name, 1024, 1));
            }

            if (spread(path, 7)) {
                addGoal("building", "place_" + path + "_16384", Rarity.RARE,
                        Goal.of(GoalType.USE, itemId, 16384), icon,
                        text(GoalType.USE, name, 16384, 2));
            }
        }
    }

    /** Break ladders for every item with durability. */
    private void broken() {
        // Walks every item and keeps those whose new stack reports method_7936() above zero, the
        // same test varietyMembers uses for the broken variety.
        for (class_1792 item : class_7923.field_41178) {

            class_2960 itemId = class_7923.field_41178.method_10221(item);

            if (itemId == null || item == class_1802.field_8162) {
                continue;
            }

            String path = itemId.method_12832();

            if (!VanillaData.isObtainable(path) || new class_1799(item).method_7936() <= 0) {
                continue;
            }

            class_2561 name = itemName(item);
            class_1799 icon = new class_1799(item);

            // Ids are break_<path>_<n> in the items category; the 16 and 128 rungs are separate
            // picks with moduli 2 and 7.
            addGoal("items", "break_" + path + "_1", Rarity.COMMON,
                    Goal.of(GoalType.BREAK, itemId, 1), icon,
                    text(GoalType.BREAK, name, 1, 0));

            if (spread(path, 2)) {
                addGoal("items", "break_" + path + "_16", Rarity.UNCOMMON,
                        Goal.of(GoalType.BREAK, itemId, 16), icon,
                        text(GoalType.BREAK, name, 16, 1));
            }

            if (spread(path, 7)) {
                addGoal("items", "break_" + path + "_128", Rarity.RARE,
                        Goal.of(GoalType.BREAK, itemId, 128), icon,
                        text(GoalType.BREAK, name, 128, 2));
            }
        }
    }

    /** Common junk items for the drop ladders. */
    private static final List<String> JUNK = List.of(
            "cobblestone", "dirt", "gravel", "sand", "red_sand", "netherrack", "andesite",
            "diorite", "granite", "tuff", "deepslate", "stone", "oak_planks", "bone",
            "rotten_flesh", "string", "feather", "flint", "gunpowder", "wheat_seeds",
            "sugar_cane", "kelp", "leaves");

    /** Drop ladders for junk items. */
    private void discards() {
        for (String path : JUNK) {

            // Obtainability is checked before the lookup; an obtainable path with no registered
            // item, or one that resolves to class_1802.field_8162, is skipped below.
            if (!VanillaData.isObtainable(path)) {
                continue;
            }

            class_2960 itemId = id(path);
            class_1792 item = class_7923.field_41178.method_63535(itemId);

            if (item == null || item == class_1802.field_8162) {
                continue;
            }

            class_2561 name = itemName(item);
            class_1799 icon = new class_1799(item);

            // Every kept junk item gets the 64 and 4096 drop rungs; those whose path hash is even
            // also get 65,536.
            addGoal("items", "dump_" + path + "_64", Rarity.COMMON,
                    Goal.of(GoalType.DROP, itemId, 64), icon,
                    text(GoalType.DROP, name, 64, 0));

            addGoal("items", "dump_" + path + "_4096", Rarity.UNCOMMON,
                    Goal.of(GoalType.DROP, itemId, 4096), icon,
                    text(GoalType.DROP, name, 4096, 1));

            if (spread(path, 2)) {
                addGoal("items", "dump_" + path + "_65536", Rarity.RARE,
                        Goal.of(GoalType.DROP, itemId, 65536), icon,
                        text(GoalType.DROP, name, 65536, 2));
            }
        }
    }

    // ---------------------------------------------------------------------
    // Exploration, statistics and dimensions
    // ---------------------------------------------------------------------

    /** One achievement per registered biome. */
    private void exploration(class_7225.class_7874 registries) {
        // Takes biomes from the registries passed to build, not from class_7923, so the biome set
        // follows those registries; each biome gets one achievement with a map icon.
        for (class_6880.class_6883<class_1959> holder
                : registries.method_46762(class_7924.field_41236).method_42017().toList()) {

            class_2960 biomeId = holder.method_40237().method_29177();
            String path = biomeId.method_12832();
            // RARE_BIOMES only raises the starting rarity to Uncommon; assignRarities can still
            // move it.
            Rarity rarity = RARE_BIOMES.contains(path) ? Rarity.UNCOMMON : Rarity.COMMON;
            // Example: minecraft:cherry_grove reads its name from biome.minecraft.cherry_grove.
            class_2561 name = class_2561.method_43471("biome." + biomeId.method_12836() + "." + path);

            // The wording gets amount 1 and step 0; stepCount gives the biome key a single rung
            // anyway.
            addGoal("exploration", "biome_" + path, rarity,
                    Goal.of(GoalType.BIOME, biomeId), stack("minecraft:map"),
                    text(GoalType.BIOME, name, 1, 0));
        }
    }

    /** The statistic ladders, skipping statistics this game version does not register. */
    private void statistics() {
        for (StatLadder ladder : STAT_LADDERS) {

            if (class_7923.field_41183.method_63535(id(ladder.path())) == null) {
                continue;
            }

            int[] amounts = ladder.amounts();

            // Example: mob_kills has five rungs from Common, so rung 4 reads TIERS at Common's
            // tier() plus 4; a ladder starting near the top would have its later rungs held at the
            // last index.
            for (int i = 0; i < amounts.length; i++) {
                // Each rung after the first is one tier above the base, capped at the top tier.
                Rarity rarity = i == 0
                        ? ladder.base()
                        : Rarity.TIERS[Math.min(ladder.base().tier() + i, Rarity.TIERS.length - 1)];
                class_2561 name = statName(ladder.path());

                // Ids are stat_<path>_<amount>, so the amounts in one ladder must differ or add
                // throws a duplicate-id error. The rung index doubles as the title step, and
                // stepCount clamps it to five rungs for the stat key.
                addGoal("statistics", "stat_" + ladder.path() + "_" + amounts[i], rarity,
                        Goal.of(GoalType.STAT, id(ladder.path()), amounts[i]),
                        statIcon(ladder.path()),
                        text(GoalType.STAT, name, amounts[i], i));
            }
        }
    }

    /** Entering the Nether and the End, plus realm mining and loot goals. */
    private void dimensions() {
        // Both entry goals sit in the nether and end categories next to the nether/root and
        // end/root entries, which guard with DIMENSION goals on the same targets.
        addGoal("nether", "enter_nether", Rarity.COMMON,
                Goal.of(GoalType.DIMENSION, id("the_nether")),
                stack("minecraft:flint_and_steel"),
                text(GoalType.DIMENSION, class_2561.method_43471("ascension.dimension.minecraft.the_nether"), 1, 0));

        addGoal("end", "enter_end", Rarity.RARE,
                Goal.of(GoalType.DIMENSION, id("the_end")),
                stack("minecraft:ender_eye"),
                text(GoalType.DIMENSION, class_2561.method_43471("ascension.dimension.minecraft.the_end"), 1, 0));

        // Each realm block gets two MINE rungs of 300 and 4800 under the realm key, whose
        // stepCount of 2 covers steps 0 and 1.
        for (String path : List.of("netherrack", "nether_bricks", "basalt", "blackstone", "soul_sand",
                "magma_block", "glowstone", "shroomlight", "ancient_debris", "netherite_block",
                "nether_wart_block", "end_stone", "purpur_block", "obsidian", "crying_obsidian",
                "end_stone_bricks", "chorus_flower")) {

            class_1792 item = class_7923.field_41178.method_63535(id(path));

            if (item == null) {
                continue;
            }

            // The category comes from substrings: end_stone, purpur_block, obsidian,
            // crying_obsidian and chorus_flower go to end; netherrack, basalt and the rest fall to
            // nether.
            String category = path.contains("end") || path.contains("obsidian")
                    || path.contains("chorus") || path.contains("purpur") ? "end" : "nether";

            // Realm ids use realm_ in the nether or end category, so mining the same block here
            // and in mining() gives separate achievements.
            addGoal(category, "realm_" + path + "_" + REALM_MINE, Rarity.UNCOMMON,
                    Goal.of(GoalType.MINE, id(path), REALM_MINE), new class_1799(item),
                    text("realm", itemName(item), REALM_MINE, 0));

            addGoal(category, "realm_" + path + "_4800", Rarity.RARE,
                    Goal.of(GoalType.MINE, id(path), 4800), new class_1799(item),
                    text("realm", itemName(item), 4800, 1));
        }

        for (String path : List.of("blaze_rod", "ender_pearl", "ghast_tear", "shulker_shell",
                "netherite_scrap", "nether_star", "dragon_breath", "obsidian", "quartz",
                "ender_eye", "chorus_fruit", "echo_shard")) {

            class_1792 item = class_7923.field_41178.method_63535(id(path));

            if (item == null) {
                continue;
            }

            // Loot uses its own substring list: ender_pearl and ender_eye contain end, and
            // shulker_shell, dragon_breath, chorus_fruit and echo_shard also match, while obsidian
            // and nether_star fall to nether.
            String category = path.contains("end") || path.contains("shulker") || path.contains("dragon")
                    || path.contains("chorus") || path.contains("echo") ? "end" : "nether";

            // TREASURES gives the starting rarity where it lists the item, such as Mythic for
            // nether_star; every other item starts at Uncommon. Each loot goal asks for 16
            // pickups.
            addGoal(category, "realm_loot_" + path, TREASURES.getOrDefault(path, Rarity.UNCOMMON),
                    Goal.of(GoalType.PICKUP, id(path), 16), new class_1799(item),
                    text(GoalType.PICKUP, itemName(item), 16, 0));
        }
    }

    // ---------------------------------------------------------------------
    // Collections (sets of similar items)
    // ---------------------------------------------------------------------

    /**
     * A family of items collected as a set. A family is selected by a {@code filter} applied to
     * every obtainable item's path, so a slug like {@code logs} sweeps {@code ~_log} and {@code ~_stem}
     * across every wood without listing members. At least {@code minimum} members must exist for the
     * set to be registered.
     *
     * @param slug        family key, used in the achievement id
     * @param icon        item shown on every achievement of the family
     * @param top         rarity of the top rung
     * @param minimum     fewest members required; smaller sets are skipped
     * @param perMember   amount required per member item
     * @param stackable   whether an extra "a full stack of every member" achievement is added
     * @param filter      selects the family from the item registry
     */
    private record Family(String slug, String icon, Rarity top,
                          int minimum, int perMember, boolean stackable,
                          Predicate<String> filter) {

        /**
         * The rarity of one rung: the top rung is the top rarity and each one below it
         * is one tier lower, never below the lowest tier.
         *
         * @param step  0 at the bottom
         * @param steps how many rungs the family has
         * @return the rarity of that rung
         */
        Rarity rarity(int step, int steps) {
            // Example: with three rungs, step 0 sits two ordinals below top, step 1 one below and
            // step 2 at top. The floor of 0 keeps a low top from going negative, and the result is
            // used as an index into Rarity.TIERS.
            int tier = Math.max(0, top.ordinal() - (steps - 1 - step));
            return Rarity.TIERS[tier];
        }
    }

    /** Armour materials crossed with slots to detect armour pieces. */
    private static final List<String> ARMOR_MATERIALS = List.of(
            "leather", "chainmail", "iron", "golden", "diamond", "netherite");

    /**
     * Slots crossed with ARMOR_MATERIALS through composed; horse armour names such as
     * iron_horse_armor match too, and any pair that names no item simply never matches.
     */
    private static final List<String> ARMOR_SLOTS = List.of(
            "helmet", "chestplate", "leggings", "boots", "horse_armor");

    /**
     * Paired with TOOL_KINDS for the toolbox family, matching names such as wooden_sword or
     * netherite_hoe.
     */
    private static final List<String> TOOL_MATERIALS = List.of(
            "wooden", "stone", "iron", "golden", "diamond", "netherite");

    private static final List<String> TOOL_KINDS = List.of(
            "sword", "pickaxe", "axe", "shovel", "hoe");

    /**
     * Whether the path is {@code <head>_<tail>} for any of the given heads and tails.
     */
    private static boolean composed(String path, List<String> heads, List<String> tails) {
        // Exact match on head, underscore, tail: iron_helmet matches but a longer name that merely
        // starts with it does not. Each call builds heads × tails strings, and sets() calls it for
        // every item in the registry.
        for (String head : heads) {
            for (String tail : tails) {
                if (path.equals(head + "_" + tail)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Flowers for the flower set and variety. */
    private static final Set<String> FLOWERS = Set.of(
            "dandelion", "poppy", "blue_orchid", "allium", "azure_bluet", "red_tulip", "orange_tulip",
            "white_tulip", "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley", "wither_rose",
            "sunflower", "lilac", "rose_bush", "peony", "torchflower", "pitcher_plant", "spore_blossom",
            "pink_petals", "cactus_flower");

    /** Edible goods grouped under one food hunt. */
    private static final Set<String> FOOD = Set.of(
            "apple", "golden_apple", "bread", "cooked_beef", "cooked_porkchop", "cooked_chicken",
            "cooked_mutton", "cooked_rabbit", "cooked_cod", "cooked_salmon", "baked_potato", "beetroot_soup",
            "mushroom_stew", "rabbit_stew", "pumpkin_pie", "cookie", "cake", "dried_kelp", "honey_bottle",
            "sweet_berries", "glow_berries", "chorus_fruit", "golden_carrot", "pumpkin_seeds");

    /** Fish, raw and cooked. */
    private static final Set<String> FISH = Set.of(
            "cod", "salmon", "tropical_fish", "pufferfish", "cooked_cod", "cooked_salmon");

    /** Storage blocks for the metal-blocks set. */
    private static final Set<String> METAL_BLOCKS = Set.of(
            "iron_block", "gold_block", "copper_block", "diamond_block", "emerald_block",
            "netherite_block", "redstone_block", "lapis_block", "coal_block",
            "amethyst_block", "quartz_block");

    /** The item families collected as sets. */
    private static final List<Family> FAMILIES = List.of(
            new Family("wool", "minecraft:white_wool", Rarity.EPIC, 8, 1, true,
                    path -> path.endsWith("_wool")),
            new Family("planks", "minecraft:oak_planks", Rarity.RARE, 6, 1, true,
                    path -> path.endsWith("_planks")),
            new Family("saplings", "minecraft:oak_sapling", Rarity.UNCOMMON, 5, 1, false,
                    path -> path.endsWith("_sapling") || path.equals("mangrove_propagule")
                            || path.equals("azalea") || path.equals("flowering_azalea")),
            new Family("logs", "minecraft:oak_log", Rarity.RARE, 6, 1, true,
                    path -> path.endsWith("_log") || path.endsWith("_stem")),
            new Family("dyes", "minecraft:white_dye", Rarity.RARE, 8, 1, true,
                    path -> path.endsWith("_dye")),
            new Family("ores", "minecraft:diamond_ore", Rarity.MYTHIC, 8, 1, false,
                    path -> path.endsWith("_ore") || path.endsWith("ancient_debris")),
            new Family("ingots", "minecraft:iron_ingot", Rarity.UNCOMMON, 4, 1, true,
                    path -> path.endsWith("_ingot")),
            new Family("gems", "minecraft:diamond", Rarity.EPIC, 4, 1, true,
                    path -> Set.of("diamond", "emerald", "amethyst_shard", "lapis_lazuli", "redstone", "quartz",
                            "echo_shard", "prismarine_shard", "nautilus_shell", "nether_star").contains(path)),
            new Family("flowers", "minecraft:poppy", Rarity.RARE, 6, 1, false,
                    path -> FLOWERS.contains(path)),
            new Family("fish", "minecraft:cod", Rarity.EPIC, 4, 1, false,
                    path -> Set.of("cod", "salmon", "pufferfish", "tropical_fish", "cooked_cod", "cooked_salmon")
                            .contains(path)),
            new Family("buckets", "minecraft:bucket", Rarity.RARE, 5, 1, false,
                    path -> path.endsWith("_bucket") && !path.equals("bucket")),
            new Family("boats", "minecraft:oak_boat", Rarity.RARE, 5, 1, false,
                    path -> path.endsWith("_boat") || path.endsWith("_raft")),
            new Family("seeds", "minecraft:wheat_seeds", Rarity.UNCOMMON, 4, 1, true,
                    path -> path.endsWith("_seeds") || path.equals("pitcher_pod")),
            new Family("beds", "minecraft:red_bed", Rarity.RARE, 8, 1, false,
                    path -> path.endsWith("_bed")),
            new Family("candles", "minecraft:candle", Rarity.RARE, 8, 1, false,
                    path -> path.equals("candle") || path.endsWith("_candle")),
            new Family("concrete", "minecraft:white_concrete", Rarity.RARE, 8, 1, true,
                    path -> path.endsWith("_concrete")),
            new Family("terracotta", "minecraft:terracotta", Rarity.RARE, 8, 1, true,
                    path -> path.equals("terracotta") || path.endsWith("_terracotta")),
            new Family("glass", "minecraft:glass", Rarity.EPIC, 8, 1, false,
                    path -> path.endsWith("_stained_glass")),
            new Family("banners", "minecraft:white_banner", Rarity.EPIC, 8, 1, false,
                    path -> path.endsWith("_banner")),
            new Family("food", "minecraft:cooked_beef", Rarity.EPIC, 6, 1, false,
                    path -> FOOD.contains(path)),
            new Family("metalblocks", "minecraft:iron_block", Rarity.EPIC, 6, 1, true,
                    path -> METAL_BLOCKS.contains(path)),
            new Family("heads", "minecraft:skeleton_skull", Rarity.MYTHIC, 4, 1, false,
                    path -> Set.of("skeleton_skull", "wither_skeleton_skull", "zombie_head", "creeper_head",
                            "dragon_head", "piglin_head").contains(path)),
            new Family("shulkers", "minecraft:shulker_box", Rarity.MYTHIC, 6, 1, false,
                    path -> path.equals("shulker_box") || path.endsWith("_shulker_box")),
            new Family("armoury", "minecraft:netherite_chestplate", Rarity.MYTHIC, 8, 1, false,
                    path -> composed(path, ARMOR_MATERIALS, ARMOR_SLOTS)),
            new Family("toolbox", "minecraft:netherite_pickaxe", Rarity.LEGENDARY, 10, 1, false,
                    path -> composed(path, TOOL_MATERIALS, TOOL_KINDS)),
            new Family("sherds", "minecraft:brush", Rarity.LEGENDARY, 6, 1, false,
                    path -> path.endsWith("_pottery_sherd")),
            new Family("discs", "minecraft:jukebox", Rarity.LEGENDARY, 5, 1, false,
                    path -> path.startsWith("music_disc_")),
            new Family("templates", "minecraft:netherite_upgrade_smithing_template", Rarity.LEGENDARY, 4, 1, false,
                    path -> path.endsWith("_smithing_template")));

    /**
     * For each family, gathers the matching obtainable items, skips families below their minimum
     * with a console note, then adds share rungs and, where set, a full-stack goal in the
     * collections category.
     */
    private void sets() {

        for (Family family : FAMILIES) {
            List<class_2960> members = new ArrayList<>();

            for (class_1792 item : class_7923.field_41178) {

                class_2960 itemId = class_7923.field_41178.method_10221(item);

                if (itemId == null || item == class_1802.field_8162
                        || !VanillaData.isObtainable(itemId.method_12832())
                        || !family.filter().test(itemId.method_12832())) {
                    continue;
                }

                // Members keep registry order; Goal.collection receives the whole list, so the
                // goal knows which items count.
                members.add(itemId);
            }

            if (members.size() < family.minimum()) {

                System.out.println("[Reworked Achievements] skipping set "
                        + family.slug() + ": only " + members.size() + " of "
                        + family.minimum() + " members found");

                continue;
            }

            class_2561 subject = familyLabel(family.slug());
            class_1799 icon = stack(family.icon());
            int size = members.size();
            // Small families get fewer rungs: all at once, or half then all.
            int[] portions = size <= 4 ? new int[]{100}
                    : size <= 8 ? new int[]{50, 100} : new int[]{50, 75, 100};

            for (int i = 0; i < portions.length; i++) {
                // Rounds a float: 5 members at 50% is 2.5, which rounds to 3. Example: 16 members
                // give rungs of 8, 12 and 16, 6 members give 3 and 6, and 4 give one rung of 4.
                // Ids are collect_<slug>_<needed>, so the counts within a family must differ.
                int needed = Math.max(1, Math.round(size * portions[i] / 100f));
                // Family.rarity makes the last rung the family's top and each earlier one a tier
                // lower; the rung index is the text step, and stepCount allows three rungs for the
                // collection key.
                addGoal("collections", "collect_" + family.slug() + "_" + needed,
                        family.rarity(i, portions.length),
                        Goal.collection(id(family.slug()), needed, members, family.perMember()),
                        icon,
                        text("collection", nominalLabel(family.slug()), subject, needed, i));
            }

            // A full stack of every member, as a harder goal in the same family.
            if (family.stackable()) {
                // Asks for 64 of every member and takes the top rung's rarity; with 16 members the
                // id is collections/stock_wool_16 for the wool family.
                addGoal("collections", "stock_" + family.slug() + "_" + size,
                        family.rarity(portions.length - 1, portions.length),
                        Goal.collection(id(family.slug()), size, members, 64),
                        icon, text("collection_stack", nominalLabel(family.slug()), subject, size, 0));
            }
        }
    }

    /**
     * Counts the achievements in each category and adds a mastery ladder for every
     * category with at least six of them.
     */
    private void categoryMeta() {
        // Counts every entry added so far, including totals and meta in special, and stores the
        // counts in categoryTotals, which difficulty reads for CATEGORY goals. The master_ entries
        // added below are not part of those counts.
        var totals = new LinkedHashMap<String, Integer>();
        for (Achievement achievement : this.achievements) {
            totals.merge(achievement.category(), 1, Integer::sum);
        }
        this.categoryTotals.putAll(totals);

        int[] portions = {20, 40, 60, 80, 100};
        Rarity[] rarities = {Rarity.UNCOMMON, Rarity.RARE, Rarity.EPIC, Rarity.MYTHIC, Rarity.LEGENDARY};

        // LinkedHashMap keeps first-seen order, so master ladders are added category by category
        // in generation order.
        for (var entry : totals.entrySet()) {
            String category = entry.getKey();
            int total = entry.getValue();
            if (total < 6) {
                continue;
            }
            for (int i = 0; i < portions.length; i++) {
                // Example: a category of 37 gets 7, 15, 22, 30 and 37, rounded from 7.4, 14.8,
                // 22.2, 29.6 and 37. From six entries up the five shares always round to different
                // counts, six giving 1, 2, 4, 5 and 6; a repeated count would repeat an id and
                // make add throw.
                int needed = Math.max(1, Math.round(total * portions[i] / 100f));
                // The target is ascension:<category>, whose path difficulty reads back through
                // method_12832 to look up categoryTotals.
                addGoal("special", "master_" + category + "_" + needed,
                        rarities[i],
                        Goal.of(GoalType.CATEGORY, class_2960.method_60655(NAMESPACE, category), needed),
                        stack(categoryIcon(category)),
                        text(GoalType.CATEGORY, categoryLabel(category), needed, i));
            }
        }
    }

    /**
     * Any category not listed, such as special, uses a nether star.
     */
    private static String categoryIcon(String category) {
        return switch (category) {
            case "mining" -> "minecraft:iron_pickaxe";
            case "combat" -> "minecraft:netherite_sword";
            case "crafting" -> "minecraft:crafting_table";
            case "items" -> "minecraft:shulker_box";
            case "farming" -> "minecraft:wheat";
            case "building" -> "minecraft:bricks";
            case "exploration" -> "minecraft:compass";
            case "statistics" -> "minecraft:written_book";
            case "nether" -> "minecraft:netherrack";
            case "end" -> "minecraft:end_stone";
            case "collections" -> "minecraft:bundle";
            default -> "minecraft:nether_star";
        };
    }

    /**
     * Variety goals: how many distinct members of a group have been counted under one statistic.
     * Groups with fewer than three members are skipped.
     */
    private void variety() {

        // For each group, finds its members, skips groups with fewer than three, then adds one
        // VARIETY goal per share in the collections category.
        for (Variety variety : VARIETIES) {

            List<class_2960> members = varietyMembers(variety);

            if (members.size() < 3) {
                System.out.println("[Reworked Achievements] skipping variety "
                        + variety.slug() + ": only " + members.size() + " members found");
                continue;
            }

            // The subject key is ascension.variety.<slug>, e.g. ascension.variety.mobs.
            class_2561 subject = class_2561.method_43471("ascension.variety." + variety.slug());
            class_1799 icon = stack(variety.icon());

            for (int i = 0; i < variety.shares().length; i++) {

                // Example: 120 members with shares 25, 50, 75 and 100 ask for 30, 60 and 90 and
                // then all 120. Rungs above MAX_VARIETY are dropped one at a time, so a large
                // group keeps only its lower shares. Ids are variety_<slug>_<needed>, so the
                // counts must differ.
                int needed = Math.max(1, Math.round(members.size() * variety.shares()[i] / 100f));

                if (needed > MAX_VARIETY) {
                    continue;
                }

                addGoal("collections", "variety_" + variety.slug() + "_" + needed,
                        // The last share is the top rarity, and each one below it is one tier lower.
                        i == variety.shares().length - 1
                                ? variety.top()
                                : Rarity.TIERS[Math.max(0, variety.top().ordinal() - (variety.shares().length - 1 - i))],
                        Goal.variety(id(variety.statistic()), needed, members),
                        icon,
                        text(GoalType.VARIETY, subject, needed, switch (variety.shares()[i]) {
                            // Maps the share to a title rung: 25 gives 0, 50 gives 1, 75 gives 2
                            // and any other share gives 3, so a two-share group of 50 and 100 uses
                            // rungs 1 and 3 of the variety key's four.
                            case 25 -> 0;
                            case 50 -> 1;
                            case 75 -> 2;
                            default -> 3;
                        }));
            }
        }
    }

    /**
     * The registry entries a variety counts: blocks for {@code mined}, entities for
     * {@code killed}, and items for the item statistics, each passing the variety's filter.
     */
    private List<class_2960> varietyMembers(Variety variety) {

        List<class_2960> members = new ArrayList<>();

        // Mined groups read only class_7923.field_41175 and return early, so the item and entity
        // passes below never run for them.
        if (variety.statistic().equals("mined")) {

            for (class_2248 block : class_7923.field_41175) {

                class_2960 blockId = class_7923.field_41175.method_10221(block);

                if (blockId != null
                        && VanillaData.isObtainable(blockId.method_12832())
                        && variety.filter().test(blockId.method_12832())) {
                    members.add(blockId);
                }
            }

            return members;
        }

        for (class_1792 item : class_7923.field_41178) {

            class_2960 itemId = class_7923.field_41178.method_10221(item);

            if (itemId == null || item == class_1802.field_8162
                    || !VanillaData.isObtainable(itemId.method_12832())
                    || !variety.filter().test(itemId.method_12832())) {
                continue;
            }

            // The statistic decides which items count. For killed the switch returns false, so the
            // item pass adds nothing and those members come only from the entity pass.
            boolean wanted = switch (variety.statistic()) {
                case "crafted" -> this.data.craftableItems().contains(itemId);
                // The same durability test broken() uses.
                case "broken" -> new class_1799(item).method_7936() > 0;
                case "used", "picked_up", "dropped" -> true;
                default -> false;
            };

            if (wanted) {
                members.add(itemId);
            }
        }

        // Entity pass: only killed groups add here, with the same category and UNKILLABLE
        // exclusions as combat, plus the group's own filter.
        for (class_1299<?> entity : class_7923.field_41177) {

            class_2960 entityId = class_7923.field_41177.method_10221(entity);

            if (variety.statistic().equals("killed")
                    && entityId != null
                    && entity.method_5891() != class_1311.field_17715
                    && !UNKILLABLE.contains(entityId.method_12832())
                    && variety.filter().test(entityId.method_12832())) {
                members.add(entityId);
            }
        }

        return members;
    }

    /** A variety goal: its key, statistic, icon, top rarity, rung shares in percent, and member filter. */
    private record Variety(String slug, String statistic, String icon, Rarity top,
                           int[] shares, Predicate<String> filter) {
    }

    /** The variety goals. */
    private static final List<Variety> VARIETIES = List.of(
            new Variety("ores", "mined", "minecraft:iron_pickaxe", Rarity.RARE,
                    new int[]{50, 100},
                    path -> ORE_BLOCKS.contains(path)),
            new Variety("blocks", "mined", "minecraft:diamond_pickaxe", Rarity.LEGENDARY,
                    new int[]{25, 50, 75, 100},
                    path -> !ORE_BLOCKS.contains(path)),
            new Variety("wood", "mined", "minecraft:oak_log", Rarity.UNCOMMON,
                    new int[]{50, 100},
                    path -> path.endsWith("_log") || path.endsWith("_stem") || path.endsWith("_wood")),
            new Variety("mobs", "killed", "minecraft:iron_sword", Rarity.EPIC,
                    new int[]{25, 50, 75, 100},
                    path -> !UNKILLABLE.contains(path)),
            new Variety("recipes", "crafted", "minecraft:crafting_table", Rarity.LEGENDARY,
                    new int[]{25, 50, 75, 100},
                    path -> true),
            new Variety("tools", "broken", "minecraft:iron_pickaxe", Rarity.RARE,
                    new int[]{25, 50, 100},
                    path -> true),
            new Variety("flowers", "picked_up", "minecraft:dandelion", Rarity.UNCOMMON,
                    new int[]{50, 100},
                    path -> FLOWERS.contains(path)),
            new Variety("fish", "picked_up", "minecraft:tropical_fish", Rarity.RARE,
                    new int[]{50, 100},
                    path -> FISH.contains(path)),
            new Variety("dyes", "picked_up", "minecraft:white_dye", Rarity.UNCOMMON,
                    new int[]{50, 100},
                    path -> path.endsWith("_dye")),
            new Variety("planks", "crafted", "minecraft:oak_planks", Rarity.UNCOMMON,
                    new int[]{50, 100},
                    path -> path.endsWith("_planks")),
            new Variety("food", "used", "minecraft:apple", Rarity.RARE,
                    new int[]{50, 100},
                    path -> FOOD.contains(path)),
            new Variety("heads", "killed", "minecraft:zombie_head", Rarity.MYTHIC,
                    new int[]{50, 100},
                    path -> path.contains("zombie") || path.contains("skeleton")
                            || path.contains("creeper") || path.contains("wither")
                            || path.contains("dragon") || path.contains("piglin")));

    /** Variety rungs that ask for more distinct members than this are skipped. */
    private static final int MAX_VARIETY = 400;

    /** How many wording variants each translation key has. */
    private static final int WORD_VARIANTS = 3;

    // ---------------------------------------------------------------------
    // Legendary
    // ---------------------------------------------------------------------

    /**
     * The prestige achievements: single large goals in the special category.
     */
    private void legendary() {
        // Amounts are longs and legendaryStat clamps them to Integer.MAX_VALUE; each slug has no
        // amount in it, so each may be used once in the special category.
        legendaryStat("walk_the_world", "walk_one_cm", 100_000_000L, Rarity.LEGENDARY, "minecraft:leather_boots");
        legendaryStat("swim_the_ocean", "swim_one_cm", 20_000_000L, Rarity.MYTHIC, "minecraft:water_bucket");
        legendaryStat("touch_the_sky", "aviate_one_cm", 100_000_000L, Rarity.LEGENDARY, "minecraft:elytra");
        legendaryStat("dig_to_the_void", "fall_one_cm", 2_000_000L, Rarity.MYTHIC, "minecraft:feather");
        legendaryStat("endless_journey", "play_time", 40_000_000L, Rarity.LEGENDARY, "minecraft:clock");
        legendaryStat("undying", "deaths", 2_000L, Rarity.MYTHIC, "minecraft:skeleton_skull");

        legendaryStat("warmonger", "mob_kills", 250_000L, Rarity.LEGENDARY, "minecraft:netherite_sword");
        legendaryStat("world_breaker", "damage_dealt", 5_000_000L, Rarity.LEGENDARY, "minecraft:netherite_axe");
        legendaryStat("living_shield", "damage_blocked_by_shield", 5_000_000L, Rarity.MYTHIC, "minecraft:shield");
        legendaryStat("archmage", "enchant_item", 10_000L, Rarity.LEGENDARY, "minecraft:enchanting_table");
        legendaryStat("master_angler", "fish_caught", 25_000L, Rarity.LEGENDARY, "minecraft:fishing_rod");
        legendaryStat("rancher", "animals_bred", 10_000L, Rarity.LEGENDARY, "minecraft:wheat");
        legendaryStat("trade_empire", "traded_with_villager", 10_000L, Rarity.LEGENDARY, "minecraft:emerald_block");
        legendaryStat("raid_master", "raid_win", 200L, Rarity.MYTHIC, "minecraft:crossbow");
        legendaryStat("night_owl", "sneak_time", 400_000L, Rarity.MYTHIC, "minecraft:sculk_sensor");
        legendaryStat("treasure_hunter", "open_chest", 25_000L, Rarity.LEGENDARY, "minecraft:chest");
        legendaryStat("bell_keeper", "bell_ring", 5_000L, Rarity.MYTHIC, "minecraft:bell");
        legendaryStat("jukebox_hero", "play_record", 2_000L, Rarity.MYTHIC, "minecraft:jukebox");
        legendaryStat("green_thumb", "pot_flower", 2_000L, Rarity.MYTHIC, "minecraft:flower_pot");
        legendaryStat("pvp_legend", "player_kills", 2_500L, Rarity.LEGENDARY, "minecraft:diamond_sword");
        legendaryStat("the_hopper", "inspect_hopper", 10_000L, Rarity.MYTHIC, "minecraft:hopper");
        legendaryStat("cake_monster", "eat_cake_slice", 2_000L, Rarity.MYTHIC, "minecraft:cake");

        // An amount of 0 makes legendaryStat skip this one.
        legendaryStat("nether_traveller", "nether_travel", 0L, Rarity.LEGENDARY, null);

        // legendaryGoal names its target by path; a target missing from the matching registry
        // throws and stops the whole build.
        legendaryGoal("netherite_baron", GoalType.MINE, "ancient_debris", 2_048, Rarity.LEGENDARY, "minecraft:ancient_debris");
        legendaryGoal("diamond_tycoon", GoalType.MINE, "diamond_ore", 3_000, Rarity.LEGENDARY, "minecraft:diamond_block");
        legendaryGoal("stone_heart", GoalType.MINE, "stone", 100_000, Rarity.MYTHIC, "minecraft:stone");
        legendaryGoal("cobblestone_eternal", GoalType.MINE, "cobblestone", 100_000, Rarity.MYTHIC, "minecraft:cobblestone");
        legendaryGoal("obsidian_addict", GoalType.MINE, "obsidian", 10_000, Rarity.MYTHIC, "minecraft:obsidian");

        legendaryGoal("zombie_apocalypse", GoalType.KILL, "zombie", 25_000, Rarity.LEGENDARY, "minecraft:zombie_head");
        legendaryGoal("creeper_carnage", GoalType.KILL, "creeper", 10_000, Rarity.LEGENDARY, "minecraft:creeper_head");
        legendaryGoal("ender_exterminator", GoalType.KILL, "enderman", 10_000, Rarity.MYTHIC, "minecraft:ender_pearl");
        legendaryGoal("skeleton_purge", GoalType.KILL, "skeleton", 25_000, Rarity.MYTHIC, "minecraft:skeleton_skull");
        legendaryGoal("spider_hunter", GoalType.KILL, "spider", 25_000, Rarity.MYTHIC, "minecraft:spider_eye");

        legendaryGoal("dirt_hoarder", GoalType.PICKUP, "dirt", 100_000, Rarity.MYTHIC, "minecraft:dirt");
        legendaryGoal("diamond_collector", GoalType.PICKUP, "diamond", 4_096, Rarity.LEGENDARY, "minecraft:diamond_block");
        legendaryGoal("cobblestone_collector", GoalType.PICKUP, "cobblestone", 100_000, Rarity.MYTHIC, "minecraft:cobblestone");
    }

    private void legendaryStat(String slug, String statPath, long amount, Rarity rarity, String icon) {
        // Returns early on a non-positive amount or a statistic missing from
        // class_7923.field_41183, so these entries never stop the build.
        if (amount <= 0 || class_7923.field_41183.method_63535(id(statPath)) == null) {
            return;
        }
        // Clamps to Integer.MAX_VALUE because both the goal and the wording take an int here.
        int value = (int) Math.min(Integer.MAX_VALUE, amount);
        // The title step comes from magnitude: 100,000,000 gives 4 and 2,000 gives 1.
        addGoal("special", slug, rarity, Goal.of(GoalType.STAT, id(statPath), value), stack(icon),
                text("prestige", statName(statPath), value, magnitude(value)));
    }

    private void legendaryGoal(String slug, GoalType type, String targetPath, int amount, Rarity rarity, String icon) {
        class_2960 targetId = id(targetPath);
        // The name lookup depends on the goal type: entities for KILL, blocks for MINE, and items
        // for every other type.
        class_2561 name = switch (type) {
            case KILL -> {
                class_1299<?> entity = class_7923.field_41177.method_63535(targetId);

                if (entity == null) {
                    throw new IllegalStateException("Unknown entity for legendary goal: " + targetPath);
                }

                yield class_2561.method_43471(entity.method_5882());
            }
            case MINE -> {
                class_2248 block = class_7923.field_41175.method_63535(targetId);

                if (block == null) {
                    throw new IllegalStateException("Unknown block for legendary goal: " + targetPath);
                }

                yield class_2561.method_43471(block.method_63499());
            }
            default -> {
                class_1792 item = class_7923.field_41178.method_63535(targetId);

                if (item == null) {
                    throw new IllegalStateException("Unknown item for legendary goal: " + targetPath);
                }

                yield itemName(item);
            }
        };

        // type.name() is the discriminator: cobblestone_eternal (MINE) and cobblestone_collector
        // (PICKUP) both ask for 100,000 under the prestige key, and the discriminator makes their
        // wording seeds differ.
        addGoal("special", slug, rarity, Goal.of(type, targetId, amount), stack(icon),
                text("prestige", name, amount, magnitude(amount), type.name()));
    }

    // ---------------------------------------------------------------------
    // Meta achievements (require other achievements)
    // ---------------------------------------------------------------------

    /** Ladders for the total number of achievements completed. */
    private void totals() {
        // Fixed completion counts with ids collection_total_<n>, each targeting ascension:all; the
        // index is the text step, and stepCount gives the total key six rungs.
        int[] amounts = {100, 500, 1000, 2500, 4000, 5500};
        Rarity[] rarities = {Rarity.UNCOMMON, Rarity.RARE, Rarity.EPIC, Rarity.MYTHIC,
                Rarity.LEGENDARY, Rarity.ASCENDED};
        class_2561 subject = class_2561.method_43471("ascension.total.subject");

        for (int i = 0; i < amounts.length; i++) {
            addGoal("special", "collection_total_" + amounts[i],
                    rarities[i],
                    Goal.of(GoalType.TOTAL, class_2960.method_60655(NAMESPACE, "all"), amounts[i]),
                    stack("minecraft:written_book"),
                    text(GoalType.TOTAL, subject, amounts[i], i));
        }
    }

    /** Ladders for completing a number of achievements of each rarity. */
    private void meta() {
        /** Target rarity, amounts, rarities and icon of one entry. */
        record Meta(Rarity target, int[] amounts, Rarity[] rarities, String icon) {
        }

        // Each target rarity gets its own ladder of ADVANCEMENTS goals aimed at ascension:<rarity
        // id>; the rarities array gives each rung its provisional tier and needs at least as many
        // entries as amounts.
        List<Meta> metas = List.of(
                new Meta(Rarity.COMMON,
                        new int[]{10, 50, 100, 250, 500, 700},
                        new Rarity[]{Rarity.COMMON, Rarity.COMMON, Rarity.UNCOMMON, Rarity.UNCOMMON, Rarity.RARE, Rarity.EPIC},
                        "minecraft:paper"),
                new Meta(Rarity.UNCOMMON,
                        new int[]{25, 100, 250, 400},
                        new Rarity[]{Rarity.UNCOMMON, Rarity.UNCOMMON, Rarity.RARE, Rarity.EPIC},
                        "minecraft:lime_dye"),
                new Meta(Rarity.RARE,
                        new int[]{25, 75, 150, 250},
                        new Rarity[]{Rarity.UNCOMMON, Rarity.RARE, Rarity.RARE, Rarity.EPIC},
                        "minecraft:lapis_lazuli"),
                new Meta(Rarity.EPIC,
                        new int[]{10, 40, 80, 120},
                        new Rarity[]{Rarity.RARE, Rarity.EPIC, Rarity.EPIC, Rarity.MYTHIC},
                        "minecraft:amethyst_shard"),

                new Meta(Rarity.MYTHIC,
                        new int[]{3, 10, 25, 50},
                        new Rarity[]{Rarity.EPIC, Rarity.MYTHIC, Rarity.MYTHIC, Rarity.LEGENDARY},
                        "minecraft:blaze_powder"),

                new Meta(Rarity.LEGENDARY,
                        new int[]{1, 3, 10, 25},
                        new Rarity[]{Rarity.MYTHIC, Rarity.LEGENDARY, Rarity.LEGENDARY, Rarity.LEGENDARY},
                        "minecraft:nether_star"),
                new Meta(Rarity.ASCENDED,
                        new int[]{1, 3, 10, 25},
                        new Rarity[]{Rarity.LEGENDARY, Rarity.ASCENDED, Rarity.ASCENDED, Rarity.ASCENDED},
                        "minecraft:end_crystal"));

        for (Meta meta : metas) {
            for (int i = 0; i < meta.amounts().length; i++) {
                int amount = meta.amounts()[i];
                // Ids are hunter_<rarity id>_<amount>, so the amounts inside one Meta must differ,
                // though two rarities may share an amount. The Common ladder's six rungs use steps
                // 0 to 5, the full range of the meta key.
                addGoal("special", "hunter_" + meta.target().id() + "_" + amount,
                        meta.rarities()[i],
                        Goal.of(GoalType.ADVANCEMENTS,
                                class_2960.method_60655(NAMESPACE, meta.target().id()),
                                amount),
                        stack(meta.icon()),
                        text(GoalType.ADVANCEMENTS, meta.target().displayName(), amount, i));
            }
        }
    }

    /**
     * One achievement per tier for completing every achievement of that tier, for tiers
     * with at least twenty achievements. Runs after the final rarities are assigned.
     */
    private void tierMeta() {
        // Counts the final tiers after assignRarities. The entries added below are never
        // re-ranked, so they keep the rarity tierMetaRarity gives them.
        Map<Rarity, Integer> sizes = new EnumMap<>(Rarity.class);
        for (Achievement achievement : this.achievements) {
            sizes.merge(achievement.rarity(), 1, Integer::sum);
        }

        for (Rarity rarity : Rarity.TIERS) {
            int total = sizes.getOrDefault(rarity, 0);
            // Tiers holding fewer than twenty entries get no completion goal.
            if (total < 20) {
                continue;
            }
            // Asks for every entry of that tier as counted here: 600 Common entries give
            // tier_<id>_600. Step 5 is the top of the meta key's six rungs.
            addGoal("special", "tier_" + rarity.id() + "_" + total,
                    tierMetaRarity(rarity),
                    Goal.of(GoalType.ADVANCEMENTS, class_2960.method_60655(NAMESPACE, rarity.id()), total),
                    stack(tierIcon(rarity)),
                    text(GoalType.ADVANCEMENTS, rarity.displayName(), total, 5));
        }
    }

    /** The rarity of the "complete every achievement of this tier" achievement. */
    private static Rarity tierMetaRarity(Rarity rarity) {
        // Covers all seven constants; the top two tiers both map to Ascended, and every other tier
        // maps to a higher one.
        return switch (rarity) {
            case COMMON, UNCOMMON -> Rarity.RARE;
            case RARE -> Rarity.EPIC;
            case EPIC -> Rarity.MYTHIC;
            case MYTHIC -> Rarity.LEGENDARY;
            case LEGENDARY, ASCENDED -> Rarity.ASCENDED;
        };
    }

    /**
     * The same icons the meta ladders use for each target rarity.
     */
    private static String tierIcon(Rarity rarity) {
        return switch (rarity) {
            case COMMON -> "minecraft:paper";
            case UNCOMMON -> "minecraft:lime_dye";
            case RARE -> "minecraft:lapis_lazuli";
            case EPIC -> "minecraft:amethyst_shard";
            case MYTHIC -> "minecraft:blaze_powder";
            case LEGENDARY -> "minecraft:nether_star";
            case ASCENDED -> "minecraft:end_crystal";
        };
    }

    // ---------------------------------------------------------------------
    // Helpers and access for providers
    // ---------------------------------------------------------------------

    /**
     * The vanilla advancement ids found by the scan.
     *
     * @return their ids, in scan order
     */
    public static List<class_2960> vanillaAdvancementIds() {
        // Copies the scan's list into an unmodifiable one, calling VanillaData.scan() on every
        // use.
        return List.copyOf(VanillaData.scan().vanillaAdvancements());
    }

    /**
     * How one vanilla advancement reads, for building its display.
     *
     * @param id the vanilla advancement id
     * @return its display data
     */
    public static VanillaData.VanillaDisplay vanillaDisplay(class_2960 id) {
        // Delegates to the result of VanillaData.scan() on every call.
        return VanillaData.scan().vanillaDisplay(id);
    }

    /**
     * The registered id of the item an icon stack is built from.
     *
     * @param stack the icon stack
     * @return the item id
     */
    public static class_2960 iconOf(class_1799 stack) {
        // Reverse lookup of the stack's item in class_7923.field_41178; icons built by stack()
        // fall back to paper, so a missing icon reads back as the paper id.
        return class_7923.field_41178.method_10221(stack.method_7909());
    }

    /**
     * The rarity given to a vanilla advancement, read from its path.
     *
     * @param id the vanilla advancement id
     * @return its rarity
     */
    public static Rarity vanillaRarity(class_2960 id) {
        // Tests run top to bottom and the first match wins: end/kill_dragon is Epic before any
        // other test, and husbandry/root reaches the root test and is Common before the husbandry/
        // test is read.
        String path = id.method_12832();

        // The best-known hard advancements.
        if (path.contains("kill_dragon") || path.contains("summon_wither")
                || path.contains("how_did_we_get_here")
                || path.contains("arbalistic") || path.contains("uneasy_alliance")
                || path.contains("sky_is_the_limit") || path.contains("overkill")) {
            return Rarity.EPIC;
        }

        // Hunts and hard objects, where the work is obvious and long.
        if (path.contains("netherite") || path.contains("ancient_debris") || path.contains("elytra")
                || path.contains("totem") || path.contains("conduit") || path.contains("beacon")
                || path.contains("dragon_egg") || path.contains("wither_rose") || path.contains("shulker")
                || path.contains("levitate") || path.contains("sniper_duel") || path.contains("bullseye")
                || path.contains("spyglass") || path.contains("tactical_fishing")
                || path.contains("very_very_frightening")) {
            return Rarity.RARE;
        }

        // The root of a tab.
        if (path.endsWith("root")) {
            return Rarity.COMMON;
        }

        if (path.contains("enchanted_golden_apple")
                || path.contains("obtain_") || path.contains("trade_at_world_height")
                || path.contains("explore_") || path.contains("caves_and_cliffs")
                || path.contains("husbandry/") || path.contains("wax_")
                || path.contains("allay") || path.contains("froglights")) {
            return Rarity.UNCOMMON;
        }

        return Rarity.UNCOMMON;
    }

    /**
     * Registers one goal achievement with the first wording variant that no earlier
     * achievement uses, trying up to {@link #WORD_VARIANTS} variants.
     */
    private void addGoal(String category, String slug, Rarity rarity,
                         Goal goal, class_1799 icon, Wording wording) {

        // Renders variant attempt 0, then tries attempts 1 and 2 only while the current
        // rendering's signature is taken. If all three collide, the last rendering is kept and add
        // logs it as a repeat rather than failing.
        class_2561[] rendered = wording.render(0);

        // Each attempt adds one to the seed hash before floorMod 3, so the three attempts visit
        // three different variants.
        for (int attempt = 1; attempt < WORD_VARIANTS && this.signatures.contains(signatureOf(rendered)); attempt++) {
            rendered = wording.render(attempt);
        }

        // rendered[0] is the title and rendered[1] the description, in the order Wording.render
        // builds them.
        add(category, slug, rarity, goal, icon, rendered[0], rendered[1]);
    }

    /**
     * Registers one achievement, validating uniqueness of id and of the rendered wording.
     *
     * @param category    owning category key
     * @param slug        id slug inside the category
     * @param rarity      its tier
     * @param goal        the quantity goal (may be {@code null})
     * @param icon        the display icon
     * @param title       its short name
     * @param description its description
     */
    private void add(String category, String slug, Rarity rarity,
                     Goal goal, class_1799 icon,
                     class_2561 title, class_2561 description) {

        // Ids are ascension:<category>/<slug>, so the same slug in two categories is allowed.
        class_2960 achievementId = class_2960.method_60655(NAMESPACE, category + "/" + slug);

        // Set.add returns false on a repeat, which throws and stops generate; build then leaves
        // the cache empty.
        if (!this.ids.add(achievementId.toString())) {
            throw new IllegalStateException("Duplicate achievement id: " + achievementId);
        }

        // Two achievements reading the same is recorded and reported rather than failing the build.
        if (!this.signatures.add(signatureOf(new class_2561[]{title, description}))) {
            this.duplicateTitles.add(achievementId.toString() + " reads like another achievement");
        }

        // Frame and announce come from the rarity given here; assignRarities recomputes both once
        // the final tier is known.
        this.achievements.add(new Achievement(achievementId, category, rarity, goal, icon,
                title, description, frame(rarity), announce(rarity)));
    }

    /** Every achievement whose title and description read the same as another one's. */
    public List<String> duplicateTitles() {
        // Returns the live list itself, not a copy.
        return this.duplicateTitles;
    }

    /**
     * The serialised JSON form of a component, used to compare wordings.
     */
    private static String wording(class_2561 component) {
        // Encodes the component with class_8824.field_46597 through JsonOps and throws if encoding
        // fails; two components count as the same wording when their JSON strings match.
        return class_8824.field_46597.encodeStart(JsonOps.INSTANCE, component)
                .getOrThrow().toString();
    }

    /** How an achievement reads, joining its title onto its description. */
    private static String signatureOf(class_2561[] pair) {
        // The separator joins the two JSON strings, so only a pair whose title and description
        // both match counts as a repeat.
        return wording(pair[0]) + "|" + wording(pair[1]);
    }

    /**
     * Everything it takes to word one achievement.
     * <p>
     * The variant is picked from a stable seed; {@code attempt} shifts it to the next
     * variant when the first one collides with an earlier achievement.
     */
    private record Wording(String key, class_2561 titled, class_2561 described,
                           int amount, int step, String discriminator) {

        class_2561[] render(int attempt) {
            // Example: key kill at step 2 and variant 1 gives ascension.adv.kill.2.1.title and
            // ascension.adv.kill.1.desc; the description has no rung. The clamp keeps out-of-range
            // steps inside the key's rungs, so step 5 under the default five rungs becomes 4.
            int rung = Math.max(0, Math.min(stepCount(this.key) - 1, this.step));
            // floorMod keeps the variant in 0 to 2 even when hashCode is negative.
            int variant = Math.floorMod(seed().hashCode() + attempt, WORD_VARIANTS);
            // Both keys take the subject component and the amount as arguments: the title gets
            // titled and the description gets described.
            return new class_2561[]{
                    class_2561.method_43469("ascension.adv." + this.key + "." + rung + "." + variant + ".title",
                            this.titled, this.amount),
                    class_2561.method_43469(
                            "ascension.adv." + this.key + "." + variant + ".desc",
                            this.described, this.amount)
            };
        }

        /** A stable seed for picking the wording variant. */
        private String seed() {
            // Built from the key, the title subject's getString result, the amount and the
            // discriminator, so equal inputs choose the same variant on every run. The step is not
            // part of the seed.
            return this.key + "|" + this.titled.getString() + "|" + this.amount + "|" + this.discriminator;
        }
    }

    /** How many title rungs each translation key has. */
    private static int stepCount(String key) {
        // Unlisted keys, including kill, mine, stat, category and prestige, get five rungs; a
        // one-rung key such as biome always renders rung 0.
        return switch (key) {
            case "realm" -> 2;
            case "biome", "dimension", "collection_stack" -> 1;
            case "collection" -> 3;
            case "variety" -> 4;
            case "meta" -> 6;
            case "total" -> 6;
            default -> 5;
        };
    }

    /** Builds the wording for a goal of the given type. */
    private static Wording text(GoalType type, class_2561 subject, int amount, int step) {
        // Maps the type to its key through keyOf and uses one subject for both title and
        // description, with no discriminator.
        return text(keyOf(type), subject, amount, step);
    }

    private static Wording text(String key, class_2561 subject, int amount, int step) {
        return text(key, subject, subject, amount, step, "");
    }

    /** Builds the wording for a key, with a discriminator that separates otherwise equal seeds. */
    private static Wording text(String key, class_2561 subject, int amount, int step, String discriminator) {
        // Only legendaryGoal passes a non-empty discriminator.
        return text(key, subject, subject, amount, step, discriminator);
    }

    /** Builds the wording for a key with separate title and description subjects. */
    private static Wording text(String key, class_2561 titled, class_2561 described,
                                int amount, int step) {
        // Used by sets, whose titles take the noun label and whose descriptions take the family
        // label.
        return text(key, titled, described, amount, step, "");
    }

    private static Wording text(String key, class_2561 titled, class_2561 described,
                                int amount, int step, String discriminator) {
        return new Wording(key, titled, described, amount, step, discriminator);
    }

    /**
     * The band a quantity falls in, 0..4, read from its order of magnitude.
     */
    private static int magnitude(int amount) {
        // The cast truncates the log: 999 gives 2 and band 0, 1,000 gives 3 and band 1, and
        // 100,000,000 gives 8, capped to band 4; amounts under 100 also land in band 0.
        return Math.max(0, Math.min(4, (int) Math.log10(Math.max(1, amount)) - 2));
    }

    /** The translation key part for each goal type. */
    private static String keyOf(GoalType type) {
        // Has no default, so it names all sixteen GoalType constants; ADVANCEMENTS maps to the
        // meta key, whose stepCount is six.
        return switch (type) {
            case KILL -> "kill";
            case MINE -> "mine";
            case CRAFT -> "craft";
            case USE -> "use";
            case BREAK -> "break";
            case PICKUP -> "pickup";
            case DROP -> "drop";
            case DEATH -> "death";
            case STAT -> "stat";
            case BIOME -> "biome";
            case DIMENSION -> "dimension";
            case ADVANCEMENTS -> "meta";
            case TOTAL -> "total";
            case CATEGORY -> "category";
            case COLLECTION -> "collection";
            case VARIETY -> "variety";
        };
    }

    /** The display name of an item. */
    private static class_2561 itemName(class_1792 item) {
        return class_2561.method_43471(item.method_7876());
    }

    /** The display name of a block. */
    private static class_2561 blockName(class_2248 block) {
        return class_2561.method_43471(block.method_63499());
    }

    /** The human label shown for a category. */
    private static class_2561 categoryLabel(String category) {
        // The key takes the form ascension.ui.category.<category>, e.g.
        // ascension.ui.category.mining.
        return class_2561.method_43471("ascension.ui.category." + category);
    }

    /** The human label used in a set's objective text. */
    private static class_2561 familyLabel(String slug) {
        // The key takes the form ascension.family.<slug>, used as the description subject for
        // sets.
        return class_2561.method_43471("ascension.family." + slug);
    }

    /** The noun form of a set's name, used in its title. */
    private static class_2561 nominalLabel(String slug) {
        // The key takes the form ascension.family.nom.<slug>, used as the title subject for sets.
        return class_2561.method_43471("ascension.family.nom." + slug);
    }

    /** The human name of a vanilla statistic. */
    private static class_2561 statName(String path) {
        // The key takes the form stat.minecraft.<path>, e.g. stat.minecraft.walk_one_cm.
        return class_2561.method_43471("stat.minecraft." + path);
    }

    private static class_1799 statIcon(String path) {
        // Any unlisted path falls back to paper through default; every choice still passes through
        // stack, which logs and substitutes paper when the named item is missing.
        String iconId = switch (path) {
            case "walk_one_cm", "sprint_one_cm", "crouch_one_cm" -> "minecraft:leather_boots";
            case "swim_one_cm", "walk_under_water_one_cm" -> "minecraft:water_bucket";
            case "walk_on_water_one_cm" -> "minecraft:ice";
            case "climb_one_cm" -> "minecraft:ladder";
            case "fall_one_cm" -> "minecraft:feather";
            case "fly_one_cm", "aviate_one_cm" -> "minecraft:elytra";
            case "boat_one_cm" -> "minecraft:oak_boat";
            case "minecart_one_cm" -> "minecraft:minecart";
            case "horse_one_cm" -> "minecraft:saddle";
            case "pig_one_cm" -> "minecraft:carrot_on_a_stick";
            case "strider_one_cm" -> "minecraft:warped_fungus_on_a_stick";
            case "nautilus_one_cm" -> "minecraft:nautilus_shell";
            case "happy_ghast_one_cm" -> "minecraft:saddle";
            case "jump" -> "minecraft:rabbit_foot";
            case "mob_kills" -> "minecraft:iron_sword";
            case "deaths" -> "minecraft:skeleton_skull";
            case "damage_dealt" -> "minecraft:diamond_sword";
            case "damage_taken" -> "minecraft:shield";
            case "damage_absorbed", "damage_blocked_by_shield" -> "minecraft:shield";
            case "enchant_item" -> "minecraft:enchanting_table";
            case "fish_caught" -> "minecraft:fishing_rod";
            case "animals_bred" -> "minecraft:wheat";
            case "traded_with_villager", "talked_to_villager" -> "minecraft:emerald";
            case "raid_trigger", "raid_win" -> "minecraft:crossbow";
            case "play_time", "total_world_time" -> "minecraft:clock";
            case "sneak_time" -> "minecraft:sculk_sensor";
            case "sleep_in_bed" -> "minecraft:red_bed";
            case "open_chest", "open_barrel", "open_enderchest", "open_shulker_box",
                    "trigger_trapped_chest" -> "minecraft:chest";
            case "inspect_dispenser", "inspect_dropper", "inspect_hopper" -> "minecraft:hopper";
            case "bell_ring" -> "minecraft:bell";
            case "play_noteblock", "tune_noteblock" -> "minecraft:note_block";
            case "play_record" -> "minecraft:jukebox";
            case "pot_flower" -> "minecraft:flower_pot";
            case "fill_cauldron", "use_cauldron" -> "minecraft:cauldron";
            case "clean_armor" -> "minecraft:leather_chestplate";
            case "clean_banner", "clean_shulker_box" -> "minecraft:white_banner";
            case "eat_cake_slice" -> "minecraft:cake";
            case "target_hit" -> "minecraft:target";
            case "drop" -> "minecraft:dropper";
            case "leave_game" -> "minecraft:oak_door";
            case "player_kills" -> "minecraft:netherite_sword";
            default -> "minecraft:paper";
        };

        return stack(iconId);
    }

    /** A mob's spawn egg, or a sword when it has none. */
    private static class_1799 spawnEgg(class_2960 entityId) {
        // Example: minecraft:zombie looks up minecraft:zombie_spawn_egg in the same namespace.
        class_1792 egg = class_7923.field_41178.method_63535(
                class_2960.method_60655(entityId.method_12836(), entityId.method_12832() + "_spawn_egg"));
        return egg == null ? stack("minecraft:iron_sword") : new class_1799(egg);
    }

    /** A single-item stack from a string id, falling back to paper when the item is missing. */
    private static class_1799 stack(String idString) {
        class_1792 item = class_7923.field_41178.method_63535(id(idString));
        // The fallback also prints a console line naming the missing id, so wrong icon ids show up
        // in the build output.
        if (item == null || item == class_1802.field_8162) {
            System.out.println("[Reworked Achievements] Icon item does not exist, falling back to paper: " + idString);
            item = class_7923.field_41178.method_63535(id("minecraft:paper"));
        }
        return new class_1799(item);
    }

    /** Parses an id, defaulting to the {@code minecraft} namespace when none is given. */
    private static class_2960 id(String path) {
        // Example: diamond becomes minecraft:diamond, while ascension:all keeps its own namespace.
        return path.contains(":")
                ? class_2960.method_60654(path)
                : class_2960.method_60655("minecraft", path);
    }

    /** Whether a path looks like a crafted variant of a base block/item. */
    private static boolean isCraftedVariant(String path) {
        for (String variant : CRAFTED_VARIANTS) {
            // A match anywhere in the path counts, so polished_andesite is caught by polished_ and
            // red_nether_bricks by _bricks; the first matching entry returns.
            if (path.endsWith(variant) || path.contains(variant)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A deterministic 1-in-{@code modulus} pick keyed off a string, so generated
     * entries stay consistent across build runs without a random seed.
     */
    private static boolean spread(String key, int modulus) {
        // Example: a key whose hashCode is 30 passes for moduli 2, 3, 5 and 15 but not for 4 or 7.
        // String.hashCode is fixed by the Java library, so the picks match on every run, and when
        // one modulus divides another the larger pick implies the smaller.
        return Math.floorMod(key.hashCode(), modulus) == 0;
    }

    // ---------------------------------------------------------------------
    // Summary helpers
    // ---------------------------------------------------------------------

    /**
     * Counts how many achievements of each rarity the catalogue holds.
     *
     * @param achievements the full catalogue
     * @return a rarity-to-count map
     */
    public static Map<Rarity, Integer> summarise(List<Achievement> achievements) {
        // EnumMap iterates in declaration order and holds only rarities that occur; a tier with no
        // entries is absent, not zero.
        Map<Rarity, Integer> counts = new EnumMap<>(Rarity.class);
        for (Achievement achievement : achievements) {
            counts.merge(achievement.rarity(), 1, Integer::sum);
        }
        return counts;
    }

    /**
     * Counts how many achievements each category holds.
     *
     * @param achievements the full catalogue
     * @return a category-to-count map
     */
    public static Map<String, Integer> summariseCategories(List<Achievement> achievements) {
        // LinkedHashMap keeps the order in which categories first appear, which for a built list
        // is difficulty order.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Achievement achievement : achievements) {
            counts.merge(achievement.category(), 1, Integer::sum);
        }
        return counts;
    }

    /**
     * Counts achievements by their goal type, skipping static ones.
     *
     * @param achievements the full catalogue
     * @return a goal-type-to-count map
     */
    public static Map<GoalType, Integer> summariseGoals(List<Achievement> achievements) {
        Map<GoalType, Integer> counts = new EnumMap<>(GoalType.class);
        for (Achievement achievement : achievements) {
            // Static entries with a null goal are left out of the counts.
            if (achievement.goal() != null) {
                counts.merge(achievement.goal().type(), 1, Integer::sum);
            }
        }
        return counts;
    }

    /**
     * Builds a lookup from achievement id to its goal.
     *
     * @param achievements the full catalogue
     * @return an id-to-goal map (static achievements omitted)
     */
    public static Map<class_2960, Goal> goalMap(List<Achievement> achievements) {
        Map<class_2960, Goal> goals = new HashMap<>();

        for (Achievement achievement : achievements) {
            if (achievement.goal() != null) {
                // Ids in a built list are unique, so no entry overwrites another.
                goals.put(achievement.id(), achievement.goal());
            }
        }

        return goals;
    }

    /**
     * Resolves a single achievement's goal by id.
     *
     * @param achievements the full catalogue
     * @param id           the achievement id
     * @return an optional containing the goal, or empty when none matches
     */
    public static Optional<Goal> goalOf(List<Achievement> achievements, class_2960 id) {
        // A linear scan in which the first matching id wins; a static match returns empty through
        // ofNullable, the same as no match.
        for (Achievement achievement : achievements) {

            if (achievement.id().equals(id)) {
                return Optional.ofNullable(achievement.goal());
            }
        }

        return Optional.empty();
    }
}
