// Stand-in for Minecraft's class_2767 (PlaySoundS2CPacket): not the real class; only what the mod uses.
// It only keeps its values; the record accessors are the host's getters.
package net.minecraft;

public record class_2767(class_6880<class_3414> sound, class_3419 category, double x, double y, double z,
                         float volume, float pitch, long seed) implements class_2596<Object> {
}
