// Stand-in for Minecraft's class_2568 (HoverEvent): not the real class; only what the mod uses.
package net.minecraft;

public interface class_2568 {
    /** ShowText: shows a text on hover. */
    record class_10613(class_2561 comp_3510) implements class_2568 {
    }
}
