// Stand-in for Minecraft's class_744 (Input): not the real class; only what the mod uses.
package net.minecraft;

public class class_744 {
    public class_10185 field_54155 = new class_10185(false, false, false, false, false, false, false);
    protected class_241 field_55868 = new class_241(0.0f, 0.0f);

    public void method_3129() {
    }
}
