// Stand-in for Minecraft's class_151 (InvalidIdentifierException): not the real class; only what the mod uses.
package net.minecraft;

public class class_151 extends RuntimeException {
    public class_151(String message) {
        super(message);
    }
}
