// Stand-in for Minecraft's class_7924 (RegistryKeys): not the real class; only what the mod uses.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1959>> field_41236 =
            class_5321.method_29180(class_2960.method_60655("minecraft", "worldgen/biome"));
    /** DIMENSION: dimension keys are made with class_5321.method_29179(field_41223, id). */
    public static final class_5321<class_2378<class_1937>> field_41223 =
            class_5321.method_29180(class_2960.method_60655("minecraft", "dimension"));

    private class_7924() {
    }
}
