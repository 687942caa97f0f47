// Stand-in for Minecraft's class_184 (CriterionConditions): not the real interface; only what the mod uses.
package net.minecraft;

public interface class_184 {
}
