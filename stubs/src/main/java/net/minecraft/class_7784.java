// Stand-in for Minecraft's class_7784 (DataOutput): not the real class; only what the mod uses.
package net.minecraft;

import java.nio.file.Path;

public class class_7784 {
    private final Path path;

    public class_7784(Path path) {
        this.path = path;
    }

    /** The output root. */
    public Path method_45971() {
        return path;
    }
}
