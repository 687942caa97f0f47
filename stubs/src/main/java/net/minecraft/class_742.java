// Stand-in for Minecraft's class_742 (AbstractClientPlayerEntity): not the real class; only what the mod uses.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
    protected class_742(class_1937 world, GameProfile profile) {
        super(world, profile);
    }
}
