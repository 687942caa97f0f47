// Stand-in for Minecraft's class_2338 (BlockPos): not the real class; only what the mod uses.
package net.minecraft;

public record class_2338(int x, int y, int z) {
}
