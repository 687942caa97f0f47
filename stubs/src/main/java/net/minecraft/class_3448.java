// Stand-in for Minecraft's class_3448 (StatType): not the real class; only what the mod uses.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_3448<T> {
    private final Map<T, class_3445<T>> stats = new ConcurrentHashMap<>();

    class_3448() {
    }

    /** The one canonical stat of this type for the key. */
    public class_3445<T> method_14956(T key) {
        return stats.computeIfAbsent(key, k -> new class_3445<>(this, k));
    }
}
