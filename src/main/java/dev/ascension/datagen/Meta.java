package dev.ascension.datagen;

import dev.ascension.rarity.Rarity;

/** Target rarity, amounts, rarities and icon of one entry. */
record Meta(Rarity target, int[] amounts, Rarity[] rarities, String icon) { }
