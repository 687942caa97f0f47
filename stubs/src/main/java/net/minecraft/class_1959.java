// Stand-in for Minecraft's class_1959 (Biome): not the real class; only what the mod uses.
// A plain value; biomes are known by their key in the biome registry (class_7923.lookup()).
package net.minecraft;

public final class class_1959 {
    class_1959() {
    }
}
