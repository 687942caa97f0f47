// Stand-in for Minecraft's class_2596 (Packet): not the real interface; only what the mod uses.
package net.minecraft;

public interface class_2596<T> {
}
