// Stand-in for Minecraft's class_4970 (AbstractBlock): not the real class; only what the mod uses.
package net.minecraft;

public abstract class class_4970 {
    private final String translationKey;

    protected class_4970(class_2960 id) {
        this.translationKey = "block." + id.method_12836() + "." + id.method_12832();
    }

    public abstract class_1792 method_8389();

    public String method_63499() {
        return translationKey;
    }
}
