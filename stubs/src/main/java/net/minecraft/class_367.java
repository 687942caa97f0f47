// Stand-in for Minecraft's class_367 (AdvancementToast): not the real class; only what the mod uses.
package net.minecraft;

public class class_367 implements class_368 {
    private static final long DISPLAY_TIME_MS = 5000L;

    private final class_8779 field_2205;
    private class_368.class_369 visibility = class_368.class_369.field_2210;

    public class_367(class_8779 advancement) {
        this.field_2205 = advancement;
    }

    @Override
    public class_368.class_369 method_61988() {
        return visibility;
    }

    @Override
    public void method_61989(class_374 manager, long time) {
        visibility = time >= DISPLAY_TIME_MS ? class_368.class_369.field_2209 : class_368.class_369.field_2210;
    }

    /** A dark box with the icon and the title of the advancement's display. */
    @Override
    public void method_1986(class_332 context, class_327 textRenderer, long startTime) {
        context.method_25294(0, 0, method_29049(), method_29050(), 0xFF202020);
        field_2205.comp_1920().comp_1913().ifPresent(display -> {
            context.method_51427(display.method_821(), 8, 8);
            context.method_51439(textRenderer, display.method_811(), 30, 12, 0xFFFFFFFF, false);
        });
    }
}
