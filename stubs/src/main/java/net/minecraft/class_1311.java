// Stand-in for Minecraft's class_1311 (SpawnGroup): not the real class; only what the mod uses.
// CREATURE is a plain host name for the stand-in's one other group (animals).
package net.minecraft;

public enum class_1311 {
    field_6302,
    CREATURE,
    field_17715
}
