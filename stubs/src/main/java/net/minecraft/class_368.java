// Stand-in for Minecraft's class_368 (Toast): not the real class; only what the mod uses.
package net.minecraft;

public interface class_368 {
    class_368.class_369 method_61988();

    /** time: how long the toast has been shown, in ms. */
    void method_61989(class_374 manager, long time);

    /** The sound played when the toast appears, or null. */
    default class_3414 method_66530() {
        return null;
    }

    default int method_29049() {
        return 160;
    }

    default int method_29050() {
        return 32;
    }

    void method_1986(class_332 context, class_327 textRenderer, long startTime);

    enum class_369 {
        field_2210,
        field_2209
    }
}
