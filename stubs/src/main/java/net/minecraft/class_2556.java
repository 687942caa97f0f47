// Stand-in for Minecraft's class_2556 (MessageType): not the real class; only the nested type the mod's events pass on.
package net.minecraft;

public final class class_2556 {
    private class_2556() {
    }

    /** Stand-in for class_2556.class_7602 (MessageType.Parameters): opaque, only passed on. */
    public static final class class_7602 {
    }
}
