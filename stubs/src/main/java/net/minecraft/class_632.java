// Stand-in for Minecraft's class_632 (ClientAdvancementManager): not the real class; only what the mod uses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_632 {
    private final Map<class_8779, class_167> field_3681 = new LinkedHashMap<>();
    private final class_163 tree = new class_163();
    private class_633 listener;

    /** Like vanilla, a new listener is told of every node and known progress. */
    public void method_2862(class_633 listener) {
        this.listener = listener;
        if (listener != null) {
            for (class_8781 node : tree.method_53693()) {
                added(node);
                class_167 progress = field_3681.get(node.method_53649());
                if (progress != null) {
                    listener.method_2865(node, progress);
                }
            }
        }
    }

    public class_8779 method_53815(class_2960 id) {
        class_8781 node = tree.get(id);
        return node == null ? null : node.method_53649();
    }

    public class_163 method_53814() {
        return tree;
    }

    /** Host: the server sent this advancement. */
    public void addAdvancement(class_8779 holder) {
        class_8781 node = tree.add(holder);
        if (listener != null) {
            added(node);
        }
    }

    // A node with a parent is a dependent; one without is a root.
    private void added(class_8781 node) {
        if (node.method_53649().comp_1920().comp_1912().isPresent()) {
            listener.method_721(node);
        } else {
            listener.method_723(node);
        }
    }

    /** Host: the server sent this progress for a known advancement. */
    public void updateProgress(class_8779 holder, class_167 progress) {
        field_3681.put(holder, progress);
        class_8781 node = tree.get(holder.comp_1919());
        if (listener != null && node != null) {
            listener.method_2865(node, progress);
        }
    }

    public interface class_633 extends class_163.class_164 {
        void method_2865(class_8781 advancement, class_167 progress);

        void method_2866(class_8779 advancement);
    }
}
