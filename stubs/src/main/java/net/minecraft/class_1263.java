// Stand-in for Minecraft's class_1263 (Inventory): not the real interface; only what the mod uses.
package net.minecraft;

public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);
}
