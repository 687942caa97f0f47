// Stand-in for Minecraft's class_2378 (Registry): not the real class; only what the mod uses.
// Iterates its values in registration order.
package net.minecraft;

public interface class_2378<T> extends class_2359<T> {
    /** The id of a value; null when the value is not registered. */
    class_2960 method_10221(T value);

    /** The value of an id; null when the id is not registered. */
    T method_63535(class_2960 id);

    /** Whether an id is registered. */
    boolean method_10250(class_2960 id);

    /** The holder of a registered value. */
    class_6880<T> method_47983(T value);
}
