// Stand-in for Minecraft's class_1299 (EntityType): not the real class; only what the mod uses.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 =
            new class_1299<>(class_2960.method_60655("minecraft", "player"), class_1311.field_17715);

    private final String translationKey;
    private final class_1311 spawnGroup;

    /** Host: an entity type with its id and spawn group. */
    public class_1299(class_2960 id, class_1311 spawnGroup) {
        this.translationKey = "entity." + id.method_12836() + "." + id.method_12832();
        this.spawnGroup = spawnGroup;
    }

    public class_1311 method_5891() {
        return spawnGroup;
    }

    public String method_5882() {
        return translationKey;
    }
}
