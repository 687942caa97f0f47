// Stand-in for Minecraft's class_1792 (Item): not the real class; only what the mod uses.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final String translationKey;
    private final int maxCount;
    final int maxDamage;

    /** Host: an item with its id, max stack size and max damage (0 = no durability). */
    public class_1792(class_2960 id, int maxCount, int maxDamage) {
        this.translationKey = "item." + id.method_12836() + "." + id.method_12832();
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
    }

    public String method_7876() {
        return translationKey;
    }

    public int method_7882() {
        return maxCount;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }
}
