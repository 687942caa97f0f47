// Stand-in for Minecraft's class_8021 (Widget): not the real class; only what the mod uses.
package net.minecraft;

public interface class_8021 {
    int method_46426();

    int method_46427();

    int method_25368();

    int method_25364();
}
