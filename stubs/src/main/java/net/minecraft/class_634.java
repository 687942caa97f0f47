// Stand-in for Minecraft's class_634 (ClientPlayNetworkHandler): not the real class; only what the mod uses.
package net.minecraft;

public class class_634 {
    private final class_632 advancements = new class_632();

    public class_632 method_2869() {
        return advancements;
    }
}
