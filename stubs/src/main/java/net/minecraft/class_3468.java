// Stand-in for Minecraft's class_3468 (Stats): not the real class; only what the mod uses.
// The custom stat ids are registered in class_7923.field_41183.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_2248> field_15427 = new class_3448<>();
    public static final class_3448<class_1792> field_15370 = new class_3448<>();
    public static final class_3448<class_1792> field_15372 = new class_3448<>();
    public static final class_3448<class_1792> field_15383 = new class_3448<>();
    public static final class_3448<class_1792> field_15392 = new class_3448<>();
    public static final class_3448<class_1792> field_15405 = new class_3448<>();
    public static final class_3448<class_1299<?>> field_15403 = new class_3448<>();
    public static final class_3448<class_1299<?>> field_15411 = new class_3448<>();
    public static final class_3448<class_2960> field_15419 = new class_3448<>();

    private class_3468() {
    }
}
