// Stand-in for Minecraft's class_1275 (Nameable): not the real interface; only what the mod uses.
package net.minecraft;

public interface class_1275 {
    class_2561 method_5476();
}
