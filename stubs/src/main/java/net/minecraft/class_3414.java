// Stand-in for Minecraft's class_3414 (SoundEvent): not the real class; only what the mod uses.
package net.minecraft;

public final class class_3414 {
    final class_2960 id;

    class_3414(class_2960 id) {
        this.id = id;
    }
}
