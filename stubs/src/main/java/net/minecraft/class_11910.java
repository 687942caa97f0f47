// Stand-in for Minecraft's class_11910 (MouseInput): not the real record; only what the mod uses.
package net.minecraft;

/** A mouse button (0 = left) and its modifier bits. */
public record class_11910(int button, int modifiers) {
}
