// Stand-in for Minecraft's class_1937 (World): not the real class; only what the mod uses.
// One dimension key and one biome for the whole world.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_4538, class_1936 {
    private final class_5321<class_1937> dimension;
    private class_5321<class_1959> biome =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("minecraft", "plains"));

    protected class_1937(class_5321<class_1937> dimension) {
        this.dimension = dimension;
    }

    /** Host: sets the biome found everywhere in this world. */
    public void setBiome(class_5321<class_1959> biome) {
        this.biome = biome;
    }

    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    @Override
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return new class_6880.class_6883<>(biome);
    }

    /** Null here, as on a client world; a server world answers its server. */
    @Override
    public MinecraftServer method_8503() {
        return null;
    }
}
