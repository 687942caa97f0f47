// Stand-in for Minecraft's class_5568 (EntityLike): not the real interface; only what the mod uses.
package net.minecraft;

public interface class_5568 {
    class_2338 method_24515();
}
