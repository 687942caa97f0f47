// Stand-in for Minecraft's class_1936 (WorldAccess): not the real interface; only what the mod uses.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 {
    MinecraftServer method_8503();
}
