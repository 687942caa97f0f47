// Stand-in for Minecraft's class_1309 (LivingEntity): not the real class; only what the mod uses.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public float field_6212;
    public float field_6250;

    protected class_1309(class_1937 world) {
        super(world);
    }

    /** Applies movement input; a plain living entity has none (players override it). */
    protected void method_66282() {
    }
}
