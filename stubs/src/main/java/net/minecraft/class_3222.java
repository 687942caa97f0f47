// Stand-in for Minecraft's class_3222 (ServerPlayerEntity): not the real class; only what the mod uses.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public class_3244 field_13987 = new class_3244();
    private final class_2985 advancements = new class_2985(this);
    private final class_3442 stats = new class_3442();

    /** The server is reached through the world (`method_51469().method_8503()`). */
    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    public class_2985 method_14236() {
        return advancements;
    }

    public class_3442 method_14248() {
        return stats;
    }

    public class_3218 method_51469() {
        return (class_3218) method_73183();
    }
}
