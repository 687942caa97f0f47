// Stand-in for Minecraft's class_5912 (ResourceFactory): not the real interface; only what the mod uses.
package net.minecraft;

import java.util.Optional;

public interface class_5912 {
    Optional<class_3298> method_14486(class_2960 id);
}
