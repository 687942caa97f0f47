// Stand-in for Minecraft's class_6880 (RegistryEntry): not the real class; only what the mod uses.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    Optional<class_5321<T>> method_40230();

    /** A holder of a registered value, known by its key. */
    class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;

        class_6883(class_5321<T> key) {
            this.key = key;
        }

        public class_5321<T> method_40237() {
            return key;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "}";
        }
    }
}
