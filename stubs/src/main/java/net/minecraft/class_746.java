// Stand-in for Minecraft's class_746 (ClientPlayerEntity): not the real class; only what the mod uses.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    private final class_3469 stats = new class_3469();
    // Set to the client's keyboard input by class_310.setPlayer.
    class_744 input = new class_744();

    public class_746(class_1937 world, GameProfile profile) {
        super(world, profile);
    }

    public class_3469 method_3143() {
        return stats;
    }

    @Override
    protected void method_66282() {
        class_241 move = input.field_55868;
        field_6212 = move.field_1343;
        field_6250 = move.field_1342;
    }
}
