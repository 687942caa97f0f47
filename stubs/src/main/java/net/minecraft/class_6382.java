// Stand-in for Minecraft's class_6382 (NarrationMessageBuilder): not the real class; only what the mod uses.
package net.minecraft;

public interface class_6382 {
}
