// Stand-in for Minecraft's class_1802 (Items): not the real class; only what the mod uses.
// Both are registered, with the rest of the stand-in content, in class_7923.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792(class_2960.method_60655("minecraft", "air"), 64, 0);
    public static final class_1792 field_8361 =
            new class_1792(class_2960.method_60655("minecraft", "knowledge_book"), 1, 0);

    private class_1802() {
    }
}
