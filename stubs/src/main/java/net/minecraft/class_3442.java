// Stand-in for Minecraft's class_3442 (ServerStatHandler): not the real class; only what the mod uses.
package net.minecraft;

public class class_3442 extends class_3469 {
}
