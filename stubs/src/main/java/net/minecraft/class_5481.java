// Stand-in for Minecraft's class_5481 (OrderedText): not the real class; only what the mod uses.
package net.minecraft;

/** One laid-out line of text. */
public interface class_5481 {
    /** Host: the line's characters. */
    String text();
}
