// Stand-in for Minecraft's class_163 (AdvancementManager): not the real class; only what the mod uses.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_163 {
    // Every node by id, in insertion order; parents are read from the holder when needed.
    private final Map<class_2960, class_8781> nodes = new LinkedHashMap<>();

    public Collection<class_8781> method_53693() {
        return Collections.unmodifiableCollection(nodes.values());
    }

    /** The node of this id, or null. */
    class_8781 get(class_2960 id) {
        return nodes.get(id);
    }

    /** Adds (or replaces) the node of this holder. */
    class_8781 add(class_8779 holder) {
        class_8781 node = new class_8781(holder);
        nodes.put(holder.comp_1919(), node);
        return node;
    }

    public interface class_164 {
        void method_723(class_8781 root);

        void method_720(class_8781 root);

        void method_721(class_8781 dependent);

        void method_719(class_8781 dependent);

        void method_722();
    }
}
