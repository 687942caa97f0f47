// Stand-in for Minecraft's class_3542 (StringIdentifiable): not the real interface; only what the mod uses.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface class_3542 {
    String method_15434();

    /** A codec of the enum's values by their {@code method_15434()} id; an unknown id is an error. */
    static <E extends Enum<E> & class_3542> Codec<E> method_28140(Supplier<E[]> values) {
        Map<String, E> byId = new HashMap<>();
        for (E value : values.get()) {
            byId.put(value.method_15434(), value);
        }
        return Codec.STRING.comapFlatMap(id -> byId.containsKey(id)
                ? DataResult.success(byId.get(id)) : DataResult.error(() -> "Unknown element name: " + id),
                class_3542::method_15434);
    }
}
