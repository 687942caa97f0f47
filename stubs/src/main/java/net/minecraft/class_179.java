// Stand-in for Minecraft's class_179 (Criterion, a trigger): not the real interface; only what the mod uses.
package net.minecraft;

public interface class_179<T extends class_184> {
    default class_175<T> method_53699(T conditions) {
        return new class_175<>(this, conditions);
    }
}
