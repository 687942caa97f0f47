// Stand-in for Minecraft's class_7471 (SignedMessage): not the real class; opaque, only passed on.
package net.minecraft;

public final class class_7471 {
}
