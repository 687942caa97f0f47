/*
 * Lists the goal kinds, each with a lowercase id that both method_15434 and id() return. CODEC is
 * built from values() through class_3542, which reads that method_15434 string as the serialized
 * name.
 */
package dev.ascension.goal;

import com.mojang.serialization.Codec;

import net.minecraft.class_3542;

public enum GoalType implements class_3542 {
    KILL("kill"),
    MINE("mine"),
    CRAFT("craft"),
    USE("use"),
    BREAK("break"),
    PICKUP("pickup"),
    DROP("drop"),
    DEATH("death"),
    STAT("stat"),
    BIOME("biome"),
    DIMENSION("dimension"),
    ADVANCEMENTS("advancements"),
    CATEGORY("category"),
    COLLECTION("collection"),
    VARIETY("variety"),
    TOTAL("total");

    public static final Codec<GoalType> CODEC = class_3542.method_28140(GoalType::values);

    private final String id;

    GoalType(String id) {
        this.id = id;
    }

    @Override
    public String method_15434() {
        return this.id;
    }

    public String id() {
        return this.id;
    }
}
