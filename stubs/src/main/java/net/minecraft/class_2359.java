// Stand-in for Minecraft's class_2359 (IndexedIterable): not the real class; only what the mod uses.
package net.minecraft;

public interface class_2359<T> extends Iterable<T> {
}
