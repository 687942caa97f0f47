// Stand-in for Minecraft's class_7923 (Registries): not the real class; only what the mod uses.
// Plain insertion-ordered id<->value registries (unknown ids and values give null), filled at class
// init with a small stand-in vanilla content set: the ids the mod names, not all of Minecraft.
package net.minecraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class class_7923 {
    public static final class_2378<class_3414> field_41172 = new Registry<>("sound_event");
    public static final class_7922<class_2248> field_41175 = new Registry<>("block");
    public static final class_7922<class_1299<?>> field_41177 = new Registry<>("entity_type");
    public static final class_7922<class_1792> field_41178 = new Registry<>("item");
    public static final class_2378<class_2960> field_41183 = new Registry<>("custom_stat");
    private static final Registry<class_1959> BIOME = new Registry<>(class_7924.field_41236);
    private static final List<Registry<?>> ALL = List.of((Registry<?>) field_41172, (Registry<?>) field_41175,
            (Registry<?>) field_41177, (Registry<?>) field_41178, (Registry<?>) field_41183, BIOME);

    static {
        for (class_3414 sound : List.of(class_3417.field_15195, class_3417.field_14703, class_3417.field_14931,
                class_3417.field_14561)) {
            register(field_41172, sound.id, sound);
        }
        noItemBlocks("air", "water", "lava", "fire");
        register(field_41178, id("air"), class_1802.field_8162);
        register(field_41178, id("knowledge_book"), class_1802.field_8361);
        blocks("stone", "cobblestone", "dirt", "sand", "gravel", "deepslate", "netherrack", "end_stone", "obsidian",
                "glowstone", "coal_ore", "iron_ore", "gold_ore", "diamond_ore", "emerald_ore", "ancient_debris",
                "oak_log", "birch_log", "spruce_log", "oak_planks", "birch_planks", "spruce_planks", "oak_sapling",
                "stone_bricks", "bricks", "glass", "ice", "terracotta", "white_concrete", "white_wool", "red_wool",
                "iron_block", "diamond_block", "emerald_block", "crafting_table", "chest", "furnace", "torch",
                "ladder", "shulker_box", "hopper", "dropper", "jukebox", "note_block", "bell", "flower_pot",
                "cauldron", "enchanting_table", "target", "sculk_sensor", "red_bed", "white_banner", "candle",
                "oak_door", "dandelion", "poppy", "skeleton_skull", "zombie_head", "creeper_head");
        items(64, 0, "stick", "paper", "book", "wheat", "wheat_seeds", "apple", "bread", "cooked_beef", "cod",
                "tropical_fish", "coal", "iron_ingot", "gold_ingot", "copper_ingot", "netherite_ingot", "diamond",
                "emerald", "lapis_lazuli", "amethyst_shard", "nautilus_shell", "nether_star", "blaze_rod",
                "blaze_powder", "feather", "bone", "string", "gunpowder", "rotten_flesh", "spider_eye", "flint",
                "white_dye", "lime_dye", "red_dye", "map", "compass", "clock", "ender_eye", "end_crystal",
                "rabbit_foot", "netherite_upgrade_smithing_template", "zombie_spawn_egg", "skeleton_spawn_egg",
                "creeper_spawn_egg", "spider_spawn_egg", "pig_spawn_egg", "cow_spawn_egg", "wolf_spawn_egg");
        items(16, 0, "ender_pearl", "egg", "bucket", "written_book");
        items(1, 0, "water_bucket", "cake", "saddle", "minecart", "oak_boat", "bundle");
        items(1, 25, "carrot_on_a_stick");
        items(1, 64, "flint_and_steel", "fishing_rod", "brush");
        items(1, 65, "leather_boots");
        items(1, 80, "leather_chestplate");
        items(1, 100, "warped_fungus_on_a_stick");
        items(1, 250, "iron_sword", "iron_pickaxe");
        items(1, 336, "shield");
        items(1, 432, "elytra");
        items(1, 465, "crossbow");
        items(1, 592, "netherite_chestplate");
        items(1, 1561, "diamond_sword", "diamond_pickaxe");
        items(1, 2031, "netherite_sword", "netherite_axe", "netherite_pickaxe");
        register(field_41177, id("player"), class_1299.field_6097);
        entities(class_1311.field_6302, "zombie", "skeleton", "creeper", "spider", "enderman", "witch",
                "ender_dragon", "wither", "warden");
        entities(class_1311.CREATURE, "pig", "cow", "sheep", "chicken", "wolf", "bee");
        entities(class_1311.field_17715, "item", "armor_stand", "villager", "iron_golem");
        for (String path : List.of("plains", "forest", "desert", "river", "ocean", "deep_dark", "mushroom_fields",
                "cherry_grove", "nether_wastes", "soul_sand_valley", "the_end", "end_highlands")) {
            register(BIOME, id(path), new class_1959());
        }
        for (String path : List.of("walk_one_cm", "sprint_one_cm", "swim_one_cm", "fall_one_cm", "aviate_one_cm",
                "jump", "mob_kills", "deaths", "damage_dealt", "damage_blocked_by_shield", "enchant_item",
                "fish_caught", "animals_bred", "traded_with_villager", "raid_win", "play_time", "sneak_time",
                "open_chest", "bell_ring", "play_record", "pot_flower", "player_kills", "inspect_hopper",
                "eat_cake_slice")) {
            register(field_41183, id(path), id(path));
        }
    }

    private class_7923() {
    }

    /** Host: a registry lookup over these registries and the biome registry, for data generation. */
    public static class_7225.class_7874 lookup() {
        return new class_7225.class_7874() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> key) {
                // Only the six registries listed in ALL can be found, and any other registry key
                // throws, though Minecraft has many more registries.
                for (Registry<?> registry : ALL) {
                    if (registry.key.equals(key)) {
                        return (class_7225.class_7226<T>) registry;
                    }
                }
                throw new IllegalStateException("Missing registry: " + key);
            }
        };
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    @SuppressWarnings("unchecked")
    private static <T> T register(class_2378<T> registry, class_2960 id, T value) {
        return ((Registry<T>) registry).register(id, value);
    }

    private static void noItemBlocks(String... paths) {
        for (String path : paths) {
            register(field_41175, id(path), new class_2248(id(path)));
        }
    }

    private static void blocks(String... paths) {
        for (String path : paths) {
            class_2248 block = register(field_41175, id(path), new class_2248(id(path)));
            register(field_41178, id(path), new class_1747(id(path), block));
        }
    }

    private static void items(int maxCount, int maxDamage, String... paths) {
        for (String path : paths) {
            register(field_41178, id(path), new class_1792(id(path), maxCount, maxDamage));
        }
    }

    private static void entities(class_1311 spawnGroup, String... paths) {
        for (String path : paths) {
            register(field_41177, id(path), new class_1299<class_1297>(id(path), spawnGroup));
        }
    }

    /** One plain registry: values by id in registration order, and each value's holder. */
    private static final class Registry<T> implements class_7922<T>, class_7225.class_7226<T> {
        final class_5321<class_2378<T>> key;
        private final Map<class_2960, T> values = new LinkedHashMap<>();
        private final Map<T, class_6880.class_6883<T>> holders = new HashMap<>();

        Registry(String path) {
            this(class_5321.method_29180(id(path)));
        }

        Registry(class_5321<class_2378<T>> key) {
            this.key = key;
        }

        T register(class_2960 id, T value) {
            if (values.putIfAbsent(id, value) != null || holders.containsKey(value)) {
                throw new IllegalStateException("Registered twice: " + id);
            }
            holders.put(value, new class_6880.class_6883<>(class_5321.method_29179(key, id)));
            return value;
        }

        @Override
        public class_2960 method_10221(T value) {
            class_6880.class_6883<T> holder = holders.get(value);
            return holder == null ? null : holder.method_40237().method_29177();
        }

        @Override
        public T method_63535(class_2960 id) {
            return id == null ? null : values.get(id);
        }

        @Override
        public boolean method_10250(class_2960 id) {
            return values.containsKey(id);
        }

        @Override
        public class_6880<T> method_47983(T value) {
            class_6880.class_6883<T> holder = holders.get(value);
            if (holder == null) {
                throw new IllegalArgumentException("Not registered: " + value);
            }
            return holder;
        }

        @Override
        public Stream<class_6880.class_6883<T>> method_42017() {
            return values.values().stream().map(holders::get);
        }

        @Override
        public Iterator<T> iterator() {
            return Collections.unmodifiableCollection(values.values()).iterator();
        }
    }
}
