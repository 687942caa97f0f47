// Stand-in for Minecraft's class_3469 (StatHandler): not the real class; only what the mod uses.
// A counter per stat, 0 by default.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_3469 {
    private final Map<class_3445<?>, Integer> values = new ConcurrentHashMap<>();

    public class_3469() {
    }

    public <T> int method_15024(class_3448<T> type, T key) {
        return method_15025(type.method_14956(key));
    }

    public int method_15025(class_3445<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    /** Host: sets a stat, as play would. */
    public void setStat(class_3445<?> stat, int value) {
        values.put(stat, value);
    }

    /** Host: adds to a stat, as play would. */
    public void increaseStat(class_3445<?> stat, int by) {
        values.merge(stat, by, Integer::sum);
    }
}
