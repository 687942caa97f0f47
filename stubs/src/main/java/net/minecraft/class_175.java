// Stand-in for Minecraft's class_175 (AdvancementCriterion): not the real record; only what the mod uses.
package net.minecraft;

public record class_175<T extends class_184>(class_179<T> trigger, T conditions) {
}
