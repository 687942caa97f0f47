// Stand-in for Minecraft's class_7225 (RegistryWrapper): not the real class; only what the mod uses.
package net.minecraft;

import java.util.stream.Stream;

public interface class_7225<T> {
    /** The registered entries, in registration order. */
    Stream<class_6880.class_6883<T>> method_42017();

    /** Registry lookup by registry key (the host's is class_7923.lookup()). */
    interface class_7874 {
        /** Throws IllegalStateException for an unknown registry. */
        <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryRef);
    }

    interface class_7226<T> extends class_7225<T> {
    }
}
