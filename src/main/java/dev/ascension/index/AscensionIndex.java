package dev.ascension.index;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.ascension.goal.Goal;
import dev.ascension.goal.GoalType;
import dev.ascension.rarity.Rarity;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_8824;

/**
 * The versioned data index mapping advancement ids to {@link Entry entries}
 * (rarity, goal, server-defined display info). Parsed from JSON via its
 * {@link #CODEC}.
 *
 * <p>Two slots, one for each side: {@link #client()} and {@link #server()}.
 * Both default to {@link #EMPTY} so lookups are safe before anything is loaded.
 */
public final class AscensionIndex {

    /** Resource id of the index file. */
    public static final class_2960 FILE = class_2960.method_60655("ascension", "ascension_index");

    /**
     * Criterion name kept as a shared constant so all code that uses it spells it the same way.
     */
    public static final String CRITERION = "unlock";

    /**
     * One advancement's Ascension data.
     *
     * @param rarity      the tier
     * @param goal        the unlock goal, or empty if none is set
     * @param title       optional server-defined display title
     * @param description optional server-defined description
     * @param icon        optional server-defined icon id
     */
    public record Entry(Rarity rarity,
                        Optional<Goal> goal,
                        Optional<class_2561> title,
                        Optional<class_2561> description,
                        Optional<class_2960> icon) {

        /**
         * "rarity" is required, so an entry without it fails the whole index parse. The other
         * fields are optional and become Optional.empty() when absent.
         */
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Rarity.CODEC.fieldOf("rarity").forGetter(Entry::rarity),
                Goal.CODEC.optionalFieldOf("goal").forGetter(Entry::goal),
                class_8824.field_46597.optionalFieldOf("title").forGetter(Entry::title),
                class_8824.field_46597.optionalFieldOf("description").forGetter(Entry::description),
                class_2960.field_25139.optionalFieldOf("icon").forGetter(Entry::icon)
        ).apply(i, Entry::new));

        /** Rarity-only entry with no goal and no server-defined display info. */
        public Entry(Rarity rarity) {
            this(rarity, Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());
        }

        public boolean hasGoal() {
            return goal.isPresent();
        }
    }

    /**
     * A goal-bearing entry, flattened for tracking/display.
     *
     * @param id     the advancement id
     * @param rarity the tier
     * @param goal   the unlock goal
     */
    public record GoalEntry(class_2960 id, Rarity rarity, Goal goal) {
    }

    /**
     * A missing "version" defaults to 1, but a missing "entries" fails the parse. Every map key
     * must parse as an id.
     */
    private static final Codec<AscensionIndex> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("version", 1).forGetter(AscensionIndex::version),
            Codec.unboundedMap(class_2960.field_25139, Entry.CODEC).fieldOf("entries").forGetter(AscensionIndex::entries)
    ).apply(i, AscensionIndex::new));

    /** An empty index at version 1. */
    public static final AscensionIndex EMPTY = new AscensionIndex(1, Map.of());

    /**
     * Each slot is swapped as a whole, and volatile makes a new index set on one thread visible to
     * readers on another. The index's collections are unmodifiable, so readers never see a
     * half-built one.
     */
    private static volatile AscensionIndex client = EMPTY;
    private static volatile AscensionIndex server = EMPTY;

    private final int version;
    private final Map<class_2960, Entry> entries;

    /**
     * Derived once in the constructor, so goal lists and tier counts never rescan the entries.
     */
    private final List<GoalEntry> goalEntries;
    private final Map<Rarity, Integer> totals;

    private AscensionIndex(int version, Map<class_2960, Entry> entries) {
        this.version = version;
        // Copying into a LinkedHashMap keeps the caller's iteration order and stops later changes
        // to the passed map from leaking in.
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
        List<GoalEntry> goals = new ArrayList<>();
        Map<Rarity, Integer> counts = new EnumMap<>(Rarity.class);
        // Every tier in Rarity.TIERS is seeded with 0, so each one is present as a key even when
        // no entry uses it.
        for (Rarity r : Rarity.TIERS) counts.put(r, 0);
        for (Map.Entry<class_2960, Entry> e : this.entries.entrySet()) {
            counts.merge(e.getValue().rarity(), 1, Integer::sum);
            e.getValue().goal().ifPresent(g -> goals.add(new GoalEntry(e.getKey(), e.getValue().rarity(), g)));
        }
        // Non-ADVANCEMENTS goals sort first, then by ascending tier. List.sort is stable, so ties
        // keep declaration order. For example, [ADVANCEMENTS t1, other t3, other t2] becomes
        // [other t2, other t3, ADVANCEMENTS t1].
        goals.sort((a, b) -> {
            boolean am = a.goal().type() == GoalType.ADVANCEMENTS, bm = b.goal().type() == GoalType.ADVANCEMENTS;
            if (am != bm) return am ? 1 : -1;
            return Integer.compare(a.rarity().tier(), b.rarity().tier());
        });
        this.goalEntries = List.copyOf(goals);
        this.totals = Collections.unmodifiableMap(counts);
    }

    /** The schema version this index was parsed at. */
    public int version() {
        return version;
    }

    /** All entries keyed by advancement id, in declaration order. */
    public Map<class_2960, Entry> entries() {
        return entries;
    }

    /** The goal-bearing entries in display order (non-advancement goals, then tier). */
    public List<GoalEntry> goalEntries() {
        return goalEntries;
    }

    /** Whether the index contains no entries at all. */
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /** The entry for {@code id}, or {@link Optional#empty()} if it is unindexed. */
    public Optional<Entry> get(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }

    /** The tier of {@code id}, defaulting to {@link Rarity#COMMON} for unindexed ids. */
    public Rarity rarityOf(class_2960 id) {
        // An unindexed id reads as COMMON, so this cannot tell unindexed from COMMON. Use get()
        // when that matters.
        Entry e = entries.get(id);
        return e == null ? Rarity.COMMON : e.rarity();
    }

    /** The goal for {@code id}, if it has both an entry and a goal. */
    public Optional<Goal> goalOf(class_2960 id) {
        Entry e = entries.get(id);
        return e == null ? Optional.empty() : e.goal();
    }

    /** How many indexed advancements are at {@code rarity}. */
    public int total(Rarity rarity) {
        // getOrDefault gives 0 for a rarity that has no key in totals.
        return totals.getOrDefault(rarity, 0);
    }

    /** How many advancements this index covers in total. */
    public int total() {
        return entries.size();
    }

    /** The client-side index (never {@code null}). */
    public static AscensionIndex client() {
        return client;
    }

    /** Sets the client-side index; {@code null} resets it to {@link #EMPTY}. */
    public static void setClient(AscensionIndex index) {
        client = index == null ? EMPTY : index;
    }

    /** The collection category of {@code id}, derived from its path prefix. */
    public static String categoryOf(class_2960 id) {
        // "mine/diamond" gives "mine". "root" (no slash, -1) and "/x" (leading slash, 0) both give
        // "other".
        String path = id.method_12832();
        int slash = path.indexOf('/');
        return slash <= 0 ? "other" : path.substring(0, slash);
    }

    /** The server-side index (never {@code null}). */
    public static AscensionIndex server() {
        return server;
    }

    /** Sets the server-side index; {@code null} resets it to {@link #EMPTY}. */
    public static void setServer(AscensionIndex index) {
        server = index == null ? EMPTY : index;
    }

    /**
     * Loads and parses the index at the resource {@code loc}.
     *
     * @param resources the resource manager
     * @param loc       the index resource location
     * @return the parsed index, or {@link #EMPTY} if the resource is absent
     * @throws Exception if the resource exists but is malformed
     */
    public static AscensionIndex load(class_3300 resources, class_2960 loc) throws Exception {
        Optional<class_3298> res = find(resources, loc);
        // An absent resource is not an error and yields EMPTY. A present but malformed one throws
        // instead.
        if (res.isEmpty()) return EMPTY;
        // try-with-resources closes the reader even when JSON parsing or codec decoding throws.
        try (Reader reader = res.get().method_43039()) {
            JsonElement json = JsonParser.parseReader(reader);
            return CODEC.parse(JsonOps.INSTANCE, json)
                    .getOrThrow(err -> new IllegalStateException("Invalid Ascension index " + loc + ": " + err));
        }
    }

    /**
     * Finds the index resource to load. Tries the exact location first, then
     * {@code <path>.json}, then falls back to the first resource in the same
     * namespace whose path ends in {@code <path>.json}.
     */
    private static Optional<class_3298> find(class_3300 resources, class_2960 loc) {
        Optional<class_3298> direct = resources.method_14486(loc);
        if (direct.isPresent()) return direct;
        // Appending ".json" lets a location given without an extension still match.
        class_2960 asJson = class_2960.method_60655(loc.method_12836(), loc.method_12832() + ".json");
        Optional<class_3298> single = resources.method_14486(asJson);
        if (single.isPresent()) return single;
        // Fallback: first resource in the namespace ending in <path>.json.
        return resources.method_14488(
                "",
                rl -> rl.method_12836().equals(loc.method_12836())
                        && rl.method_12832().endsWith(loc.method_12832() + ".json"))
                .values().stream().findFirst();
    }

    /** Builds an index from a map of entries at schema version 1. */
    public static AscensionIndex of(Map<class_2960, Entry> entries) {
        // Always version 1, the same default the codec applies.
        return new AscensionIndex(1, entries);
    }
}
