// Stand-in for Minecraft's class_6379 (Selectable): not the real class; only what the mod uses.
package net.minecraft;

public interface class_6379 {
}
