// Stand-in for Minecraft's class_124 (Formatting): not the real class; only what the mod uses.
package net.minecraft;

public enum class_124 {
    /** BOLD */
    field_1067
}
