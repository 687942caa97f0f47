package dev.ascension.rarity;

import com.mojang.serialization.Codec;

import net.minecraft.class_2561;
import net.minecraft.class_3542;

/**
 * The seven ascension rarity tiers, ordered from common to rarest.
 *
 * <p>Each rarity knows its chat color, a translucent backdrop tint, and a stable
 * {@link #id()} used for serialization.
 */
public enum Rarity implements class_3542 {
    /**
     * Declaration order is the tier order returned by tier(), so add new tiers in rarity order and
     * never reorder them; ids are persisted and must stay unique.
     */
    COMMON("common", 0xFF9E9E9E),
    UNCOMMON("uncommon", 0xFF4CAF50),
    RARE("rare", 0xFF4A9CFF),
    EPIC("epic", 0xFFB44CF0),
    MYTHIC("mythic", 0xFFE03C3C),
    LEGENDARY("legendary", 0xFFFFB020),
    ASCENDED("ascended", 0xFF35E8D8);

    /** Ordered tiers from common to rarest. */
    public static final Rarity[] TIERS = values();

    public static final Codec<Rarity> CODEC = class_3542.method_28140(Rarity::values);

    private static final float BACKDROP_ALPHA = 0.22F;

    private final String id;
    private final int color;

    Rarity(String id, int color) {
        this.id = id;
        this.color = color;
    }

    @Override
    public String method_15434() {
        return id;
    }

    public String id() {
        return id;
    }

    /** Opaque ARGB chat color for this tier. */
    public int color() {
        return color;
    }

    /** Ordinal tier from common to rarest. */
    public int tier() {
        return ordinal();
    }

    /** Translation key under {@code ascension.rarity.<id>}. */
    public String translationKey() {
        return "ascension.rarity." + id;
    }

    /** The translatable display component for this tier. */
    public class_2561 displayName() {
        return class_2561.method_43471(translationKey());
    }

    /** Translucent ARGB backdrop tint for this tier. */
    public int backdrop() {
        return withAlpha(color, BACKDROP_ALPHA);
    }

    /** Applies {@code alpha} (0..1) to the alpha channel of an ARGB color, keeping its RGB. */
    public static int withAlpha(int argb, float alpha) {
        // Scales the existing alpha rather than replacing it, e.g. opaque 255 × 0.22 = 56.1 rounds
        // to 56 (0x38); the clamp keeps alphas outside 0..1 in range.
        int a = Math.max(0, Math.min(255, Math.round(((argb >>> 24) & 0xFF) * alpha)));
        return (a << 24) | (argb & 0xFFFFFF);
    }

    /** Resolves a persisted rarity id, falling back to COMMON if the id is unknown. */
    public static Rarity byId(String id) {
        for (Rarity rarity : TIERS) {
            if (rarity.id.equals(id)) {
                return rarity;
            }
        }
        // A null or unknown id also lands here, so the result is never null.
        return COMMON;
    }
}
