// Stand-in for Minecraft's class_189 (AdvancementFrame): not the real enum; only what the mod uses.
package net.minecraft;

import com.mojang.serialization.Codec;

public enum class_189 implements class_3542 {
    field_1254("task"),
    field_1250("challenge"),
    field_1249("goal");

    /** By the lower-case id. */
    public static final Codec<class_189> CODEC = class_3542.method_28140(class_189::values);

    private final String id;

    class_189(String id) {
        this.id = id;
    }

    @Override
    public String method_15434() {
        return id;
    }
}
