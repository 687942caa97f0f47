// Stand-in for Minecraft's class_4538 (WorldView): not the real interface; only what the mod uses.
package net.minecraft;

public interface class_4538 {
    class_6880<class_1959> method_23753(class_2338 pos);
}
