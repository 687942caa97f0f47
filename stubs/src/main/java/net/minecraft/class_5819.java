// Stand-in for Minecraft's class_5819 (Random): not the real interface; only what the mod uses.
package net.minecraft;

public interface class_5819 {
    long method_43055();
}
