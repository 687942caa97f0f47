// Stand-in for Minecraft's class_7403 (DataWriter): not the real interface; only what data generation needs.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

@FunctionalInterface
public interface class_7403 {
    /** Writes the files to disk, creating missing folders. */
    class_7403 FILES = (path, data) -> {
        Files.createDirectories(path.toAbsolutePath().getParent());
        Files.write(path, data);
    };

    void write(Path path, byte[] data) throws IOException;
}
