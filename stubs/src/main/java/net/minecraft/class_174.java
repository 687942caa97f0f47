// Stand-in for Minecraft's class_174 (Criteria): not the real class; only what the mod uses.
package net.minecraft;

public class class_174 {
    /** The trigger "minecraft:impossible": only granted by code. */
    public static final class_2062 field_1184 = new class_2062();
}
