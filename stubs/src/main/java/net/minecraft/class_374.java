// Stand-in for Minecraft's class_374 (ToastManager): not the real class; only what the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Queues toasts and, when the host draws, stacks them down the right edge until they hide. */
public class class_374 {
    private final List<class_368> toasts = new ArrayList<>();
    private final Map<class_368, Long> shownAt = new HashMap<>();

    public void method_1999(class_368 toast) {
        toasts.add(toast);
    }

    /** Host: the toasts still queued, oldest first. */
    public List<class_368> getToasts() {
        return Collections.unmodifiableList(toasts);
    }

    /** Host: updates and draws every queued toast at time now (ms); hidden ones are dropped. */
    public void draw(class_332 context, class_327 textRenderer, long now) {
        int y = 0;
        for (Iterator<class_368> it = toasts.iterator(); it.hasNext();) {
            class_368 toast = it.next();
            long shown = now - shownAt.computeIfAbsent(toast, t -> now);
            toast.method_61989(this, shown);
            if (toast.method_61988() == class_368.class_369.field_2209) {
                it.remove();
                shownAt.remove(toast);
                continue;
            }
            int x = context.getImage().getWidth() - toast.method_29049();
            context.translate(x, y);
            toast.method_1986(context, textRenderer, shown);
            context.translate(-x, -y);
            y += toast.method_29050();
        }
    }
}
