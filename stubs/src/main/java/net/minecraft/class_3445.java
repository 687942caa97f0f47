// Stand-in for Minecraft's class_3445 (Stat): not the real class; only what the mod uses.
// One statistic: a stat type and its key; equal by type and key.
package net.minecraft;

import java.util.Objects;

public final class class_3445<T> {
    private final class_3448<T> type;
    private final T key;

    class_3445(class_3448<T> type, T key) {
        this.type = type;
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_3445<?> stat && type == stat.type && Objects.equals(key, stat.key);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(type) + Objects.hashCode(key);
    }
}
