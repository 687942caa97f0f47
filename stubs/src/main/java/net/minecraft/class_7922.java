// Stand-in for Minecraft's class_7922 (DefaultedRegistry): not the real class; only what the mod uses.
// Plain here: unknown ids and values give null, as in class_2378 (see host-api §6.2).
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
}
