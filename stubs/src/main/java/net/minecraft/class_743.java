// Stand-in for Minecraft's class_743 (KeyboardInput): not the real class; only what the mod uses.
package net.minecraft;

public class class_743 extends class_744 {
    private class_10185 held = field_54155;

    /** Host: the keys the keyboard holds from now on. */
    public void setKeys(class_10185 keys) {
        held = keys;
    }

    @Override
    public void method_3129() {
        field_54155 = held;
        field_55868 = new class_241(impulse(held.comp_3161(), held.comp_3162()),
                impulse(held.comp_3159(), held.comp_3160())).method_35581();
    }

    private static float impulse(boolean positive, boolean negative) {
        return positive == negative ? 0.0f : positive ? 1.0f : -1.0f;
    }
}
