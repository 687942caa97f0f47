// Stand-in for Minecraft's class_3218 (ServerWorld): not the real class; only what the mod uses.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> dimension) {
        super(dimension);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }
}
