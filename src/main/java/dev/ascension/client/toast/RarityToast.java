/*
 * Draws a fixed 224 by 32 popup for one earned achievement, coloured by its Rarity, and reports
 * when to hide it and which sound to play. The caller passes the time the popup has been fully
 * visible into method_61989, which flips the visibility field that method_61988 reports.
 * method_1986 paints a dark body, the rarity colour over the full area and as a left stripe, the
 * icon and first title line from holder, and a row of tier pips.
 */
package dev.ascension.client.toast;

import dev.ascension.rarity.Rarity;

import java.util.List;

import net.minecraft.class_185;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_368;
import net.minecraft.class_374;
import net.minecraft.class_5481;
import net.minecraft.class_8779;

/**
 * Popup displayed when an achievement is earned.
 *
 * <p>The vertical colour bar and the mini-bars are painted manually to make the rarity easily readable.
 */
public class RarityToast implements class_368 {
    private static final long DISPLAY_TIME_MS = 5000L;
    private static final int WIDTH = 224;
    private static final int HEIGHT = 32;
    private static final int PAD = 6;
    private static final int BODY = 0xF00B0D10;
    private static final int TITLE = 0xFFFFFFFF;
    private static final int PIP_OFF = 0xFF2B2F36;

    private final class_8779 holder;
    private final Rarity rarity;
    /**
     * Starts at field_2210 and is switched once to field_2209 by method_61989; nothing sets it
     * back.
     */
    private class_368.class_369 visibility = class_368.class_369.field_2210;

    public RarityToast(class_8779 holder, Rarity rarity) {
        this.holder = holder;
        this.rarity = rarity;
    }

    @Override
    public class_368.class_369 method_61988() {
        return visibility;
    }

    @Override
    public void method_61989(class_374 manager, long fullyVisibleForMs) {
        // The test is strictly greater, so at exactly 5000 ms the popup still reports its starting
        // visibility.
        if (fullyVisibleForMs > DISPLAY_TIME_MS) {
            this.visibility = class_368.class_369.field_2209;
        }
    }

    @Override
    public class_3414 method_66530() {
        // Mythic and higher tiers get a different sound.
        return rarity.tier() >= Rarity.MYTHIC.tier() ? class_3417.field_15195 : class_3417.field_14561;
    }

    @Override
    public int method_29049() {
        return WIDTH;
    }

    @Override
    public int method_29050() {
        return HEIGHT;
    }

    @Override
    public void method_1986(class_332 graphics, class_327 font, long fullyVisibleForMs) {
        graphics.method_25294(0, 0, WIDTH, HEIGHT, BODY);
        graphics.method_73198(0, 0, WIDTH, HEIGHT, rarity.color());
        graphics.method_25294(0, 0, PAD - 2, HEIGHT, rarity.color());

        // Without display data the icon and both text lines are skipped, but the background,
        // stripe and pips are still drawn.
        class_185 display = holder.comp_1920().comp_1913().orElse(null);
        if (display != null) {
            graphics.method_51427(display.method_821(), 9, 8);
            // The title is wrapped at 150 px and only the first wrapped line is drawn, so a long
            // title is cut at its first break; x = 32 keeps the text to the right of the icon
            // drawn at x = 9.
            List<class_5481> lines = font.method_1728(display.method_811(), 150);
            if (!lines.isEmpty()) {
                graphics.method_51430(font, lines.get(0), 32, PAD, TITLE, true);
            }
            graphics.method_51439(font, class_2561.method_43471("ascension.ui.toast.title"),
                    32, PAD + 12, rarity.color(), false);
        }

        // One mini-bar per rarity tier, filled up to the current tier.
        int pipsStart = WIDTH - PAD - 6 * Rarity.TIERS.length;
        // Each pip is 4 px wide on a 6 px step and 3 px tall, from y = 24 to 27. With n tiers,
        // pipsStart = 218 - 6n, which puts the last pip's right edge at 216. Pip i takes the
        // rarity colour when i is at most rarity.tier(), so tier 2 lights pips 0, 1 and 2.
        for (int tier = 0; tier < Rarity.TIERS.length; tier++) {
            int colour = tier <= rarity.tier() ? rarity.color() : PIP_OFF;
            graphics.method_25294(pipsStart + tier * 6, HEIGHT - PAD - 2,
                    pipsStart + tier * 6 + 4, HEIGHT - PAD + 1, colour);
        }
    }
}
