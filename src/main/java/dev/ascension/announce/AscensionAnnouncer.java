/*
 * Broadcasts a chat message to every online player and plays a fanfare at each of them when an
 * achievement's rarity reaches MYTHIC or above. onAward looks up the rarity in the server-wide
 * AscensionIndex and filters on tier. announce can be called directly to skip that filter. The
 * message is built from a translation key with three arguments: the player's name, the title in
 * bold with the description on hover, and the rarity label in its own colour.
 */
package dev.ascension.announce;

import dev.ascension.Ascension;
import dev.ascension.index.AscensionIndex;
import dev.ascension.rarity.Rarity;

import net.minecraft.class_124;
import net.minecraft.class_185;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2767;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

/**
 * Announces rare achievement unlocks to the whole server: the achievement title in bold with its
 * description on hover, the rarity named in its own colour, and a fanfare played to every player.
 */
public final class AscensionAnnouncer {
    /** The lowest rarity that gets announced. */
    public static final Rarity ANNOUNCE_FROM = Rarity.MYTHIC;

    private AscensionAnnouncer() {}

    /** Called when an achievement is awarded to a player. */
    public static void onAward(class_3222 player, class_8779 holder) {
        Rarity rarity = AscensionIndex.server().rarityOf(holder.comp_1919());
        // Tiers compare as integers, so a rarity passes when its tier is at least MYTHIC's. Any
        // lower rarity returns without a message or sound.
        if (rarity.tier() < ANNOUNCE_FROM.tier()) {
            return;
        }
        announce(player, holder, rarity);
    }

    public static void announce(class_3222 player, class_8779 holder, Rarity rarity) {
        MinecraftServer server = player.method_51469().method_8503();
        // If the player's world has no server, nothing is announced, played or logged.
        if (server == null) {
            return;
        }

        // An achievement without display info uses its id as the title and an empty description on
        // hover.
        class_185 display = holder.comp_1920().comp_1913().orElse(null);
        class_2561 title = display == null ? class_2561.method_43470(holder.comp_1919().toString()) : display.method_811();
        class_2561 description = display == null ? class_2561.method_43473() : display.method_817();

        class_2561 named = title.method_27661().method_27692(class_124.field_1067)
                .method_27694(style -> style.method_10949(new class_2568.class_10613(description)));

        class_2561 rarityLabel = rarity.displayName().method_27661()
                .method_27694(style -> style.method_36139(rarity.color()));

        server.method_3760().method_43514(
                class_2561.method_43469("ascension.announce.unlock", player.method_5476(), named, rarityLabel),
                false
        );

        class_3414 fanfare = fanfare(rarity);
        // Each online player gets the sound at their own position, with a seed taken from their
        // own random source.
        for (class_3222 listener : server.method_3760().method_14571()) {
            listener.field_13987.method_14364(new class_2767(
                    class_7923.field_41172.method_47983(fanfare),
                    class_3419.field_15250,
                    listener.method_23317(), listener.method_23318(), listener.method_23321(),
                    1.0f, 1.0f, listener.method_59922().method_43055()
            ));
        }

        Ascension.LOGGER.info("{} unlocked {} ({}) - announced to {} player(s)",
                player.method_7334().name(), holder.comp_1919(), rarity.id(),
                server.method_3760().method_14574());
    }

    private static class_3414 fanfare(Rarity rarity) {
        // LEGENDARY and ASCENDED have their own sounds, while every other rarity, MYTHIC included,
        // falls to the default.
        return switch (rarity) {
            case LEGENDARY -> class_3417.field_14703;
            case ASCENDED -> class_3417.field_14931;
            default -> class_3417.field_15195;
        };
    }
}
