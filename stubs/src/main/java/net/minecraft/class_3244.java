// Stand-in for Minecraft's class_3244 (ServerPlayNetworkHandler): not the real class; only what the mod uses.
package net.minecraft;

public class class_3244 extends class_8609 {
}
