// Stand-in for Minecraft's class_11907 (AbstractInput): not the real class; only what the mod uses.
package net.minecraft;

public interface class_11907 {
    int comp_4797();

    default boolean method_74239() {
        return (comp_4797() & 1) != 0;
    }
}
