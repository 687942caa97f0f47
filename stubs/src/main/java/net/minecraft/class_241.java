// Stand-in for Minecraft's class_241 (Vec2f): not the real class; only what the mod uses.
package net.minecraft;

public class class_241 {
    public final float field_1343;
    public final float field_1342;

    public class_241(float x, float y) {
        this.field_1343 = x;
        this.field_1342 = y;
    }

    public class_241 method_35581() {
        float length = (float) Math.sqrt(field_1343 * field_1343 + field_1342 * field_1342);
        return length < 1.0E-4f ? new class_241(0.0f, 0.0f) : new class_241(field_1343 / length, field_1342 / length);
    }
}
