// Stand-in for Minecraft's class_5348 (StringVisitable): not the real class; only what the mod uses.
package net.minecraft;

public interface class_5348 {
    /** The plain text. */
    String getString();
}
