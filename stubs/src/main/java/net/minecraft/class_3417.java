// Stand-in for Minecraft's class_3417 (SoundEvents): not the real class; only what the mod uses.
// Registered in class_7923.field_41172.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_15195 = sound("ui.toast.challenge_complete");
    public static final class_3414 field_14703 = sound("block.beacon.activate");
    public static final class_3414 field_14931 = sound("item.totem.use");
    public static final class_3414 field_14561 = sound("ui.toast.in");

    private class_3417() {
    }

    private static class_3414 sound(String path) {
        return new class_3414(class_2960.method_60655("minecraft", path));
    }
}
